// Stand-in for the sibling application's library: the new access flow, setting kd.srm.newaccessflow (off by default).
package kd.scm.common.util;

public class SrmCommonUtil {
    public static boolean enableNewAccessFlow() {
        return Boolean.getBoolean("kd.srm.newaccessflow");
    }
}
