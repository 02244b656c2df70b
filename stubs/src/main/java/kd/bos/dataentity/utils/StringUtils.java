// Stand-in for the host platform: commons-lang3's string helpers and the account checks.
package kd.bos.dataentity.utils;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
    public static boolean isEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    // a mobile number of mainland China
    public static boolean isPhoneNumberValid(String text) {
        return text != null && text.matches("1\\d{10}");
    }
}
