// Stand-in for the host platform: the root organisation, setting kd.rootorg.
package kd.bos.servicehelper.org;

public class OrgUnitServiceHelper {
    public static long getRootOrgId() {
        return Long.getLong("kd.rootorg", 100000L);
    }
}
