package cmcc.gz.gz10086.message.util;

/**
 * 单个汉字转拼音
 */

public class CharPinyinUtil {

    /**
     * The format here differs from PinyinUtil.toPinyin in its tone and ü settings.
     */
    public static String toPinyin(char ch)
    {
        //存放汉语拼音
        String[] pinyin = null;

        //设置拼音输出配置类
        a.a.a.a.b hanyupinyinformat = new a.a.a.a.b();
        hanyupinyinformat.a(a.a.a.a.a_2.b);//设置输出大小写
        hanyupinyinformat.a(a.a.a.a.c.c);//设置声调标记
        hanyupinyinformat.a(a.a.a.a.d.c);//设置ü的输出方法

        try {
            // For a character outside U+4E00 to U+9FA5, pinyin stays null, and indexing it below
            // throws NullPointerException.
            if('\u4e00'<=ch && ch<='\u9fa5'){
                //如果字符是中文,则将中文转为汉语拼音
                pinyin = a.a.a.e.a(ch, hanyupinyinformat);
            }
        } catch (a.a.a.a.a.a_2 e) {
            e.printStackTrace();
        }

        return pinyin[0];
    }

    public static void printDemo(String[] args) {
        System.out.println(CharPinyinUtil.toPinyin("你".charAt(0)));
    }
}
