// Stand-in for the host platform: the context of the current request and its user.
package kd.bos.context;

import java.util.UUID;

public class RequestContext {
    public enum Lang { zh_CN, en_US }

    private static final RequestContext CURRENT = new RequestContext();
    private final String traceId = UUID.randomUUID().toString();
    private long currUserId;

    public static RequestContext get() {
        return CURRENT;
    }

    public Lang getLang() {
        return Lang.zh_CN;
    }

    public String getTraceId() {
        return traceId;
    }

    public long getCurrUserId() {
        return currUserId;
    }

    public void setCurrUserId(long currUserId) {
        this.currUserId = currUserId;
    }
}
