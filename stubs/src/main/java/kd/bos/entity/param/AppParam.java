// Stand-in for the host platform: which application's parameters to load (all share the settings here).
package kd.bos.entity.param;

public class AppParam {
    public void setViewType(String viewType) {
    }

    public void setAppId(String appId) {
    }

    public void setOrgId(Long orgId) {
    }
}
