// Stand-in for the host platform: an application's parameters; the SMS sign "codesignal" is the
// setting kd.sms.codesignal (none by default).
package kd.bos.servicehelper.parameter;

import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.param.AppParam;

public class SystemParamServiceHelper {
    public static Map<String, Object> loadAppParameterFromCache(AppParam appParam) {
        Map<String, Object> parameters = new HashMap<>();
        String codesignal = System.getProperty("kd.sms.codesignal");
        if (codesignal != null) {
            parameters.put("codesignal", codesignal);
        }
        return parameters;
    }
}
