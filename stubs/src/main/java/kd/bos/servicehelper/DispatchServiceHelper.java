// Stand-in for the host platform and the sibling application's rules service: "input" answers with
// the "data" record of the stored pbd_businessrules row of that org and bill.
package kd.bos.servicehelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class DispatchServiceHelper {
    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... args) {
        if (!"IBusinessRulesService".equals(serviceName) || !"input".equals(methodName)) {
            throw new UnsupportedOperationException(serviceName + "." + methodName);
        }
        List<DynamicObject> rules = SaveServiceHelper.find("pbd_businessrules",
                new QFilter("org", "=", args[0]), new QFilter("billtype", "=", args[1]));
        Map<String, Object> result = new HashMap<>();
        result.put("success", !rules.isEmpty());
        result.put("data", rules.isEmpty() ? null : rules.get(0).get("data"));
        return result;
    }
}
