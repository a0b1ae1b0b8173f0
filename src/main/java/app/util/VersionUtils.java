/*
 * Compares dotted version strings number by number and returns 1, 0 or -1. Extra trailing parts
 * count only if they are non-zero.
 */
package app.util;

/**
 * <pre>
 * 比较版本号的规则：
 * 比较时以点分割符，一个点前面代表一个级别，如果左边数值大于右边，左边优先级比较高。<br/>
 * 然后依次比较下一个，一直比较到最后。<br/>
 * 再如，1.6.1大于1.5.2。<br/>
 * 再来，1.0.4大于1.0.0.2<br/>
 * 再来，1.0.1大于1.0.0.2
 * </pre>
 */
public class VersionUtils {

    public static int compareVersions(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        // Each part is read with Integer.parseInt, so a non-numeric part such as "1.0b" throws
        // NumberFormatException.
        String[] version1Array = version1.split("\\.");//注意此处为正则匹配，不能用.
        String[] version2Array = version2.split("\\.");
        int index = 0;
        //获取最小长度值
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        //循环判断每位的大小
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        // Equal shared parts fall through to the leftover parts. "1.0.1" and "1.0" give 1, while
        // "1.0.0" and "1.0" give 0, because trailing zeros are ignored.
        if (diff == 0) {
            //如果位数不一致，比较多余位数
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }
}
