// Stand-in for the sibling application's SDK: the extension point that sends a verification code.
package kd.sdk.scm.srm.extpoint;

import kd.bos.entity.cache.IAppCache;

public interface ISrmRegisterSendMessageService {
    void sendMessage(IAppCache verifyCodeExpire, String account, String randomStr, String fun);
}
