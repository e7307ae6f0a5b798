/* Stand-in for the query selector of an outside DB library (obfuscated as com.h.a), which can't be had here. */
package com.h.a.c.c;

public class f {
    private final Class<?> type;
    private String column;
    private String op;
    private Object value;

    private f(Class<?> type) {
        this.type = type;
    }

    public static f a(Class<?> type) {
        return new f(type);
    }

    /** where column op value; op is one of =, <>, <, >, <=, >=. */
    public f a(String column, String op, Object value) {
        if (!op.matches("=|<>|!=|<|>|<=|>=")) throw new IllegalArgumentException(op);
        this.column = column;
        this.op = op;
        this.value = value;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> Class<T> type() {
        return (Class<T>) type;
    }

    public String column() {
        return column;
    }

    public String op() {
        return op;
    }

    public Object value() {
        return value;
    }
}
