/*
 * Text helpers built on pinyin4j: full pinyin and initial letters for Chinese strings, a hex dump
 * of a string's bytes, and an in-place sort of ContentValues rows by one field.
 */
package cmcc.gz.gz10086.message.util;

import android.content.ContentValues;

import java.util.List;

/**
 * 汉字转拼音、拼音首字母及十六进制字符串等转换工具
 */

public class PinyinUtil {

    public static String toPinyin(String word)
    {
        char[] ch = word.toCharArray();
        //存放汉语拼音
        String[] pinyin = new String[ch.length];

        //设置拼音输出配置类
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat hanyupinyinformat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        hanyupinyinformat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);//设置输出大小写
        // Output is toneless and lowercase, with ü written as "v", so "陈好" becomes "chenhao" with
        // no separator between syllables.
        hanyupinyinformat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);//设置声调标记
        hanyupinyinformat.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);//设置ü的输出方法

        String dest = "";

        try{
            for(char chn : ch){
                if(Character.toString(chn).matches("[\\u4E00-\\u9FA5]+"))
                {
                    //如果字符是中文,则将中文转为汉语拼音
                    pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chn, hanyupinyinformat);
                    // Only the first reading of a character with several is used. Characters
                    // outside U+4E00–U+9FA5 go to the else branch unchanged.
                    dest +=pinyin[0];
                }
                else{
                    //不是中文
                    dest+=Character.toString(chn);
                }
            }
        }
        catch(net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e){
            // After this exception dest holds only what was built before the failing character.
            e.printStackTrace();
        }

        return dest;
    }

    public static String toPinyinInitials(String word)
    {
        String dest = "";
        for(int i=0;i<word.length();i++){
            char chn = word.charAt(i) ;
            // Uses the library's default format and relies on a null result, not a range test, to
            // pass non-Chinese characters through, so "陈好," gives "ch,".
            String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chn) ;
            if(pinyin !=null){
                dest +=pinyin[0].charAt(0);
            }
            else{
                //不是中文
                dest+=Character.toString(chn);
            }
        }
        return dest;
    }

    public static String toHex(String s){

        StringBuffer sb = new StringBuffer() ;
        // Uses the platform default charset, and each byte is written without zero padding: "A"
        // gives "41", but a byte 0x0A gives just "a".
        byte [] bytes = s.getBytes();
        for(int i=0;i<bytes.length;i++){
            sb.append(Integer.toHexString(bytes[i]&0xff));
        }

        return sb.toString();
    }

    /**
     * Exchange sort, case-insensitive on the field's string form. For each i, every later row that
     * compares smaller is swapped into position i, so after pass i that position holds the
     * smallest remaining value. The given list is sorted in place and returned, in O(n²)
     * comparisons.
     */
    public static List<ContentValues> sortByField(List<ContentValues> list,String field)
    {
        ContentValues temp = new ContentValues();
        for(int i=0;i<list.size();i++)
        {
            for(int j=i;j<list.size();j++)
            {
                if(list.get(i).get(field).toString().compareToIgnoreCase(list.get(j).get(field)+"")>0)
                {
                    temp  = list.get(i) ;
                    list.set(i, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list;
    }

    private String[] letters = {"a","b","c","d","e","f","g","h","j","k","l","m","n","o","p","q","r","s","t","w","x","y","z"};

    public static void printDemo(String[] args) {
        String test="陈好很好,深圳是个很美很发达的城市";

        System.out.println(PinyinUtil.toPinyin(test));
        System.out.println(PinyinUtil.toPinyinInitials(test));

        System.out.println(toHex(test));
    }
}
