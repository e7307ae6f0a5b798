/*
 * Converts one character to its pinyin with pinyin4j, and returns the character unchanged when it
 * is not a common CJK ideograph or has no reading.
 */
package cmcc.gz.gz10086.message.util;

/**
 * 单个汉字转拼音
 */

public class CharPinyinUtil {

    public static String toPinyin(char ch)
    {
        //存放汉语拼音
        String[] pinyin = null;

        //设置拼音输出配置类
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat hanyupinyinformat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        // Output is lowercase with tone marks, and ü is written as its Unicode letter, so '你'
        // comes back as "nǐ" rather than "ni3".
        hanyupinyinformat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);//设置输出大小写
        hanyupinyinformat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITH_TONE_MARK);//设置声调标记
        hanyupinyinformat.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_U_UNICODE);//设置ü的输出方法

        try {
            // For a character outside U+4E00 to U+9FA5, pinyin stays null, and the character
            // itself is returned below.
            if('\u4e00'<=ch && ch<='\u9fa5'){
                //如果字符是中文,则将中文转为汉语拼音
                pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, hanyupinyinformat);
            }
        } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        // Only the first reading is kept for a character that has several. After a format
        // exception pinyin is still null, so the character itself is returned.
        return pinyin == null ? String.valueOf(ch) : pinyin[0];
    }

    public static void printDemo(String[] args) {
        System.out.println(CharPinyinUtil.toPinyin("你".charAt(0)));
    }
}
