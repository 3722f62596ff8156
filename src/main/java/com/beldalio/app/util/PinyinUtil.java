package com.beldalio.app.util;

public class PinyinUtil {

    /**
     * Only characters in the U+4E00 to U+9FA5 range are converted, using the first reading of
     * each; everything else is copied unchanged. A null str throws.
     */
    public static String convertToPinyin(String str){
        char[] t1 = null;
        t1=str.toCharArray();
        String[] t2 = new String[t1.length];
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat t3 = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        String t4="";
        int t0=t1.length;
        // The output format has to be set before the loop, since each conversion uses t3.
        t3.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        t3.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        t3.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);

        try {
            for (int i=0; i<t0; i++) {
                if (Character.toString(t1[i]).matches("[\\u4E00-\\u9FA5]+")){
                    t2 = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(t1[i], t3);
                    t4 = t4 + t2[0];
                }else {
                    t4 = t4 + Character.toString(t1[i]);
                }
            }
            return t4;
        } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e1) {
            e1.printStackTrace();
        }

        // On a conversion error, the part converted so far is returned
        return t4;
    }

    /**
     * When the lookup gives null the character is kept as it is; otherwise only the first letter
     * of the first reading is kept.
     */
    public static String getPinyinInitials(String str){
        String t4="";
        int t0=str.length();
        String[] t2=null;
        for (int i=0; i<t0; i++) {
            char tchar = str.charAt(i);
            t2 = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(tchar);
            if (t2 != null) {
                t4 = t4 + t2[0].charAt(0);
            }else{
                t4 = t4 + tchar;
            }
        }
        return t4;
    }


    /*
    demo: prints the pinyin initials of 东北, then its full pinyin
     */
       public static void printDemo(String[] strJieguo){
        String src = "东北";
        String t1 = "";
        t1 = getPinyinInitials(src);
        System.out.print(t1);

        src = convertToPinyin(src);
        System.out.print(src);
    }

}
