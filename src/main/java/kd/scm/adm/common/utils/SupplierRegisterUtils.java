/*
 * Looks up records by a phone number or email value. Each lookup returns a value built from the
 * first row, or null when nothing matches. The data sets are closed by try-with-resources.
 */
package kd.scm.adm.common.utils;

import kd.bos.algo.DataSet;
import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

import org.apache.commons.lang3.StringUtils;

public class SupplierRegisterUtils {

    public static Long getFormalUserId(String number) {
        // Matches the value against phone or email together with enable = "1".
        QFilter qFilter = new QFilter("phone", "=", number)
                .or("email", "=", number).and(new QFilter("enable", "=", "1"));
        // Orders by id and reads at most one row, so the lowest matching id is returned.
        try (DataSet dataSet = QueryServiceHelper.queryDataSet(RequestContext.get().getTraceId(),
                "bos_user", "id", new QFilter[] { qFilter }, "id", 1)) {
            if (dataSet.hasNext()) {
                return dataSet.next().getLong("id");
            }
        }
        return null;
    }

    public static SrmUser getSrmUserByNumber(String number) {
        try (DataSet dataSet = QueryServiceHelper.queryDataSet(RequestContext.get().getTraceId(),
                "srm_user", "id,number,name,enterprise,status,enable", new QFilter[] { new QFilter("number", "=", number)},"id")) {
            if (dataSet.hasNext()){
                return new SrmUser(dataSet.next());
            }
        }
        return null;
    }

    public static SrmSupplierRegisterInfo getSupplierRegisterInfo(String number) {
        // Joins the parts into "id,number,pkId,createtime,status,auditstatus,auditdate".
        String fieldIds = StringUtils.joinWith(",", "id,number,pkId", "createtime", "status", "auditstatus", "auditdate");
        try (DataSet dataSet = QueryServiceHelper.queryDataSet(RequestContext.get().getTraceId(),
                "adm_supplierreg",fieldIds, new QFilter[] { new QFilter("phone", "=", number).and(new QFilter("enable", "=", "1"))},"id")) {
            if (dataSet.hasNext()){
                return new SrmSupplierRegisterInfo(dataSet.next());
            }
        }
        return null;
    }
}
