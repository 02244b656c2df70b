// Stand-in for the sibling application's library: the site's address, setting kd.domain.url.
package kd.scm.common.util;

public class CommonUtil {
    public static String getDomainUrlWidthouSlash() {
        return System.getProperty("kd.domain.url", "http://localhost:8080/ierp");
    }
}
