/*
 * Wraps a StringBuilder as a mutable CharSequence and Appendable, with chainable edits, substring
 * search and whole-text replacement. The Appendable methods delegate to appendChar, appendText and
 * appendRange and return this same instance.
 */
package cn.cydatix.online.smsapi;

import java.io.IOException;
import java.io.Serializable;

final class TextBuilder implements Serializable, Appendable, CharSequence {

    private StringBuilder builder;

    public TextBuilder() {
        builder = new StringBuilder();
    }

    public TextBuilder(CharSequence text) {
        builder = new StringBuilder(text);
    }

    /**
     * Replaces matches left to right and resumes the search just after each inserted replacement,
     * so text inside a replacement is never matched again. For example, aa with a replaced by ab
     * becomes abab and the loop ends. An empty target leaves the text unchanged, and null
     * arguments throw.
     */
    public TextBuilder replaceAll(CharSequence target, CharSequence replacement) {
        if (target == null) {
            throw new NullPointerException("target == null");
        }
        if (replacement == null) {
            throw new NullPointerException("replacement == null");
        }
        if (0 < target.length()) {
            int searchStart = 0;
            int step = target.length();
            String replaceText = replacement.toString();
            for (;;) {
                int start = indexOf(target, searchStart);
                if (start < 0) {
                    break;
                }
                builder.replace(start, start + step, replaceText);
                searchStart = start + replaceText.length();
            }
        }
        return this;
    }

    public int indexOf(CharSequence s) {
        return indexOf(s, 0);
    }

    public int indexOf(CharSequence string, int start) {
        return builder.indexOf(string.toString(), start);
    }

    public String substring(int start, int end) {
        return builder.substring(start, end);
    }

    public boolean contains(CharSequence str) {
        return indexOf(str.toString()) > -1;
    }

    /**
     * Equal to a String or another TextBuilder holding the same characters; any other CharSequence
     * is unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof String) && !(o instanceof TextBuilder)) {
            return false;
        }
        return builder.toString().equals(o.toString());
    }

    public TextBuilder replaceRange(int start, int end, CharSequence str) {
        builder.replace(start, end, str.toString());
        return this;
    }

    public int length() {
        return builder.length();
    }

    public char charAt(int index) {
        return builder.charAt(index);
    }

    public CharSequence subSequence(int start, int end) {
        return builder.subSequence(start, end);
    }

    public String toString() {
        return builder.toString();
    }


    public TextBuilder appendText(CharSequence csq) {
        builder.append(csq);
        return this;
    }

    public TextBuilder appendRange(CharSequence csq, int start, int end) {
        builder.append(csq, start, end);
        return this;
    }

    public TextBuilder appendChar(char c) {
        builder.append(c);
        return this;
    }

    /**
     * The IOException declared by Appendable is never thrown here, since appending to a
     * StringBuilder does no I/O.
     */
    @Override
    public Appendable append(char c) throws IOException {
        return appendChar(c);
    }

    @Override
    public Appendable append(CharSequence csq) throws IOException {
        return appendText(csq);
    }

    @Override
    public Appendable append(CharSequence csq, int start, int end) throws IOException {
        return appendRange(csq, start, end);
    }
}
