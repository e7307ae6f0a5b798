/*
 * Scrambles an 11-character digit string into a short hex-based code and back. getEncrypt drops
 * the first character and splits the remaining ten digits at a random point num from 3 to 6. It
 * reverses or swaps the halves depending on num and writes both in hex, prefixed by the first
 * half's hex length. It then inserts num as one digit in the middle. getDecode finds that digit,
 * undoes each step and always prepends "1", using zero-padding to restore leading zeros lost when
 * parsing.
 */
package com.veltazo;

public class EncryptPhoneNum
{
    public static String getEncrypt(String phonenum)
    {
        String getPhoneNum = "";

        // Null or shorter input gives an empty string. Non-digit characters in positions 1 to 10
        // make parseInt throw NumberFormatException.
        if(phonenum == null || phonenum.length() < 11)
            return getPhoneNum;

        String enctyptPhoneNum = phonenum.substring(1, 11);

        int num = (int) (Math.random() * 4) + 3;// 产生3-6的随机数
        String epn1 = enctyptPhoneNum.substring(0, num);
        String epn2 = enctyptPhoneNum.substring(num, 10);

        // num 4 or 6 reverses the first half. num 3 or 6 reverses the second half and swaps the
        // halves, so decoding undoes the swap before the first-half reversal.
        if(num % 2 == 0)
        {
            StringBuffer a = new StringBuffer(epn1);
            a.reverse();
            epn1 = a.toString();
        }
        if(num % 3 == 0)
        {

            StringBuffer a = new StringBuffer(epn2);
            a.reverse();
            epn2 = epn1;
            epn1 = a.toString();
        }
        epn1 = Integer.toHexString(Integer.parseInt(epn1));
        epn2 = Integer.toHexString(Integer.parseInt(epn2));

        StringBuilder epn = new StringBuilder();
        // The length prefix is always one digit, because six decimal digits fit in five hex
        // digits.
        epn.append(epn1.length()).append(epn1).append(epn2);

        int insertPosition = epn.length() / 2;
        // Example: 13812345678 with num 4 splits into 3812 and 345678, reverses the first to 2183,
        // and turns both into hex 887 and 5464e. That gives 38875464e, and inserting 4 at index 4
        // gives 388745464e.
        epn.insert(insertPosition, num);

        getPhoneNum = epn.toString();

        return getPhoneNum;
    }

    public static String getDecode(String getepn)
    {
        String result = "";
        
        try
        {
           
            // For an encoded length n+1 this index is n/2, the same place getEncrypt inserted num;
            // for 388745464e it is 4.
            int epnolength = (getepn.length() + 1) / 2;
            int pos = epnolength - 1;

            int num = Integer.parseInt(getepn.substring(pos, pos + 1));

            String newStr = getepn.toString();
            newStr = newStr.substring(0, pos) + newStr.substring(pos + 1);

            // The first digit is the first part's hex length, so that part spans indices 1 to num2
            // - 1.
            int num2 = Integer.parseInt(newStr.substring(0, 1));
            num2 = num2 + 1;
            String a = newStr.substring(1, num2);
            String b = newStr.substring(num2);
            a = Integer.toString(Integer.valueOf(a, 16));
            b = Integer.toString(Integer.valueOf(b, 16));

            if(num % 3 == 0)
            {
                String temp = a;
                a = b;

                // The swapped-in part had 10 - num digits before reversal, so it is padded back to
                // that width and reversed again.
                String format = "%0" + (10 - num) + "d";
                b = String.format(format, Integer.parseInt(temp));

                StringBuilder decodeStr = new StringBuilder(b);
                b = decodeStr.reverse().toString();
            }
            if(num % 2 == 0)
            {
                String format = "%0" + num + "d";
                a = String.format(format, Integer.parseInt(a));

                StringBuilder decodeStr = new StringBuilder(a);
                a = decodeStr.reverse().toString();
            }

            String format = "%0" + num + "d";
            a = String.format(format, Integer.parseInt(a));

            format = "%0" + (10 - num) + "d";
            b = String.format(format, Integer.parseInt(b));

            StringBuilder res = new StringBuilder();
            // The dropped first character was never stored, so the result always starts with 1.
            res.append("1").append(a).append(b);

            result = res.toString();

        }
        catch (Exception e)
        {
            // Any parse or index failure ends here and leaves result as the empty string.
            e.printStackTrace();
        }

        return result;

    }
}
