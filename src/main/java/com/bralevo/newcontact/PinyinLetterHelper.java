/*
 * Turns Chinese text into pinyin forms for sorting and search, always using the first reading that
 * pinyin4j gives for each Han character. The forms are a single leading letter, the full toneless
 * pinyin, the uppercase initials, and a per-character syllable list that ends with the initials.
 * getIntelligentIdentity compares a search string against the initials and the syllable list, and
 * returns the characters of the name that match. A character counts as Han only if it falls in one
 * of three CJK blocks; any other character passes through as it is, uppercased by most methods.
 */
package com.bralevo.newcontact;

import android.text.TextUtils;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class PinyinLetterHelper {

    /**
     * 获取拼音的首字母
     */
    public static String getPinyinFirstLetter(final String pinyin) {
        // A null or empty input yields "!", which toUpperCase leaves unchanged.
        if (TextUtils.isEmpty(pinyin)) {
            return "!";
        }
        final char first = pinyin.charAt(0);
        String firstLetter;
        if (isChinese(first)) {
            // pinyin4j returns toned readings such as "zhang1". Only the first one is used, so a
            // character with several pronunciations always takes its first.
            final String[] arr = PinyinHelper.toHanyuPinyinStringArray(first);
            if (arr != null && arr.length > 0) {
                //获取中文的第一个拼音（这里没有将同音发音的个数用字符串表示）
                firstLetter = arr[0].substring(0, 1);
            } else {
                // A Han character for which pinyin4j has no reading also maps to "!".
                firstLetter = "!";
            }
        } else {
            firstLetter = String.valueOf(first);
        }
        // For example, "张三" gives "zhang1", then "z", then "Z", while "abc" gives "A".
        return firstLetter.toUpperCase();
    }

    /**
     * 获取拼音全部字母组合
     * <p>
     * 说明:暂时没有将同音发音的个数用字符串表示
     *
     * @return 示例:北京北 beijingb 返回值:beijingb
     */
    public static String getPinyinAllLetter(final String pinyin) {
        // A null or empty input returns "".
        StringBuffer pinYinAllsb = new StringBuffer();
        //1、pinyin为空时返回
        if (TextUtils.isEmpty(pinyin)) {
            return pinYinAllsb.toString();
        }
        //2、遍历pinyin
        final char[] arr = pinyin.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            if (isChinese(arr[i])) {//判断当前字符是中文则返回该字符拼音字符串
                final String[] pinyinArr = PinyinHelper.toHanyuPinyinStringArray(arr[i]);
                // A Han character with no reading adds nothing, so the output can be shorter than
                // the input.
                if (pinyinArr != null && pinyinArr.length > 0) {
                    final String combinePinyin = pinyinArr[0];
                    //去掉音调
                    final String pinyinItem = combinePinyin.substring(0, combinePinyin.length() - 1);
                    pinYinAllsb.append(pinyinItem);
                }
            } else {//不是中文
                pinYinAllsb.append(arr[i]);
            }
        }
        return pinYinAllsb.toString();
    }

    /**
     * 判断一个字符是否是汉字
     *
     * @param c 需要判断的字符
     * @return 是返回true，否则返回false
     */
    public static boolean isChinese(final char c) {
        // Characters outside these three blocks count as non-Han and are copied through by the
        // callers. This includes CJK punctuation and full-width forms.
        final Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 获取字符串所有拼音的首字母。
     *
     * @param pinyin 字符
     * @return 所有拼音首字母的组合（大写）
     */
    public static String getFirstLeterAll(String pinyin) {
        //1、pinyin为空时返回
        final StringBuilder pinYinAllsb = new StringBuilder();
        // A null or empty input returns "".
        if (TextUtils.isEmpty(pinyin)) {
            return pinYinAllsb.toString();
        }
        //2、遍历pinyin
        final char[] arr = pinyin.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            if (PinyinLetterHelper.isChinese(arr[i])) {//判断当前字符是中文则返回该字符拼音字符串
                final String[] pinyinArr = PinyinHelper.toHanyuPinyinStringArray(arr[i]);
                // A Han character with no reading contributes no initial.
                if (pinyinArr != null && pinyinArr.length > 0) {
                    final String combinePinyin = pinyinArr[0];
                    //取拼音首字母
                    final String pinyinItem = combinePinyin.substring(0, 1);
                    pinYinAllsb.append(pinyinItem.toUpperCase());
                }
            } else {//不是中文
                // For example, "张a" becomes "ZA".
                pinYinAllsb.append(String.valueOf(arr[i]).toUpperCase());
            }
        }
        return pinYinAllsb.toString();
    }

    /**
     * 获取字符串每个字的拼音（大写，去掉音调），最后一项为所有首字母的组合。
     *
     * @param pinyin 字符
     * @return 每个字的拼音及首字母组合
     */
    public static ArrayList<String> getPinyinAllLetterArray(String pinyin) {
        ArrayList<String> arrayString = new ArrayList<String>();
        //1、pinyin为空时返回
        String lastString = "";
        // An empty input returns an empty list with no trailing initials entry. Any other input
        // yields one entry per character plus one more.
        if (TextUtils.isEmpty(pinyin)) {
            return arrayString;
        }
        //2、遍历pinyin
        final char[] arr = pinyin.toCharArray();
        final StringBuffer pinYinAllsb = new StringBuffer();
        for (int i = 0; i < arr.length; i++) {
            // The value is reset for each character, so a Han character without a reading still
            // adds an entry, an empty string. This keeps list positions aligned with character
            // positions in the name.
            lastString = "";
            if (PinyinLetterHelper.isChinese(arr[i])) {//判断当前字符是中文则返回该字符拼音字符串
                final String[] pinyinArr = PinyinHelper.toHanyuPinyinStringArray(arr[i]);
                if (pinyinArr != null && pinyinArr.length > 0) {
                    final String combinePinyin = pinyinArr[0];
                    //去掉音调
                    final String pinyinItem = combinePinyin.substring(0, combinePinyin.length() - 1);
                    lastString = pinyinItem.toUpperCase();
                }
            } else {//不是中文
                lastString = String.valueOf(arr[i]).toUpperCase();
            }
            arrayString.add(lastString);
            // Empty entries contribute no initial to the final combined string.
            if (!TextUtils.isEmpty(lastString))
                pinYinAllsb.append(lastString.charAt(0));
        }
        // For example, "张三丰" gives [ZHANG, SAN, FENG, ZSF].
        arrayString.add(pinYinAllsb.toString());
        return arrayString;
    }

    /**
     * 获取智能识别姓名
     * 处理逻辑：先用全首字母匹配，匹配不到时从首字母位置开始用全拼逐字匹配
     *
     * @param name   张三丰==zhangsanfeng
     * @param search 匹配项=》 s=names sf=namesfeng zsf=namesfeng  sanfeng = names feng= names
     * @return String 要替换的姓名
     */
    public static String getIntelligentIdentity(String name, String search) {
        String nameFist = PinyinLetterHelper.getFirstLeterAll(name); //ZSF
        final ArrayList<String> nameAllFirst = PinyinLetterHelper.getPinyinAllLetterArray(name);//ZHANG SAN FENG ZSF
        final StringBuilder replaceName = new StringBuilder();

        // The comparison is case-sensitive against uppercase strings, so only uppercase search
        // text can match. An empty search matches at 0 and yields "".
        int position = nameFist.indexOf(search);
        if (position != -1) { //先首字母匹配（全首字母能够匹配）
            // A position in the initials string is used as a position in the name. For example,
            // search "SF" on 张三丰 is found at 1, which gives name.substring(1, 3) = "三丰".
            replaceName.append(name.substring(position, position + search.length()));
        } else {
            // When the initials do not match as a whole, the scan starts at the character whose
            // initial equals the search's first letter.
            int indexFist = nameFist.indexOf(search.substring(0, 1));
            if (indexFist == -1) {
                replaceName.setLength(0);
            } else {
                //不够搜索字符的直接跳过，不够的地方用全拼匹配
                int index = indexFist;
                // This sums the lengths of entries from indexFist to the end of the list,
                // including the trailing initials entry. For 张三丰 from index 1 that is 3 + 4 + 3 =
                // 10.
                int lenth = 0;
                while (index < nameAllFirst.size()) {
                    lenth = lenth + nameAllFirst.get(index).length();
                    index = index + 1;
                }

                if (lenth >= search.length()) {
                    index = indexFist;
                    // The loop stops before the trailing initials entry, so only real syllables
                    // are matched.
                    while (index < nameAllFirst.size() - 1) {
                        final String temp = nameAllFirst.get(index);
                        // When the syllable is at least as long as the remaining search, it must
                        // start with that search. For example, "FENG" starts with "FE", so 丰 is
                        // taken.
                        if (temp.length() >= search.length()) {
                            if (temp.startsWith(search)) {
                                replaceName.append(name.substring(index, index + 1));
                                break;
                            } else {
                                replaceName.setLength(0);
                                break;
                            }
                        } else if (search.contains(temp)) {
                            replaceName.append(name.substring(index, index + 1));
                            search = search.substring(search.indexOf(temp) + temp.length());
                            index = index + 1;
                        } else {
                            // Any miss discards what was collected. If the syllables run out
                            // first, the characters matched so far are returned.
                            replaceName.setLength(0);
                            break;
                        }
                    }
                }
            }
        }
        return replaceName.toString();
    }
}
