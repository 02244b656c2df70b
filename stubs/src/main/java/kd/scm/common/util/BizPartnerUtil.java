// Stand-in for the sibling application's library: the current user's business partners, from the
// store's bd_bizpartneruser rows (user, bizpartner).
package kd.scm.common.util;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;

public class BizPartnerUtil {
    public static Set<Long> getBizPartnerIds() {
        Set<Long> ids = new HashSet<>();
        for (DynamicObject row : QueryServiceHelper.query("bd_bizpartneruser", "bizpartner",
                new QFilter[]{new QFilter("user", "=", UserServiceHelper.getCurrentUserId())})) {
            ids.add((Long) row.get("bizpartner"));
        }
        return ids;
    }
}
