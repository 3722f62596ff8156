/*
 * Converts Chinese text to pinyin with pinyin4j. convertToPinyin gives full lowercase syllables
 * without tones, and getPinyinInitials gives the first letter of each syllable. Other characters
 * pass through unchanged, and when a character has several readings, the first reading returned is
 * used.
 */
package com.beldalio.app.util;

public class PinyinUtil {

    public static String convertToPinyin(String str){
        char[] chars=str.toCharArray();
        String[] readings = new String[chars.length];
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        String pinyin="";
        int length=chars.length;
        // The output format has to be set before the loop, since each conversion uses format.
        format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);

        try {
            for (int i=0; i<length; i++) {
                // Only characters from U+4E00 to U+9FA5 are converted, and WITH_V writes ü as v,
                // so 女 becomes nv.
                if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")){
                    readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                    pinyin = pinyin + readings[0];
                }else {
                    pinyin = pinyin + Character.toString(chars[i]);
                }
            }
            return pinyin;
        } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e1) {
            e1.printStackTrace();
        }

        // On a conversion error, the part converted so far is returned
        return pinyin;
    }

    public static String getPinyinInitials(String str){
        String initials="";
        int length=str.length();
        String[] readings=null;
        for (int i=0; i<length; i++) {
            char ch = str.charAt(i);
            // With no format the default output is used, and a null result marks a character with
            // no reading, such as a digit, which is kept as is.
            readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch);
            if (readings != null) {
                // Only the first letter of the reading is kept, so the tone digit of the default
                // format never reaches the result.
                initials = initials + readings[0].charAt(0);
            }else{
                initials = initials + ch;
            }
        }
        return initials;
    }


    /*
    demo: prints the pinyin initials of 东北, then its full pinyin
     */
       public static void printDemo(String[] strJieguo){
        String src = "东北";
        // For 东北 this prints db and then dongbei, with no newline between them, so the output
        // reads dbdongbei.
        String initials = getPinyinInitials(src);
        System.out.print(initials);

        src = convertToPinyin(src);
        System.out.print(src);
    }

}
