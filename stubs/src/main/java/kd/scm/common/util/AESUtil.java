// Stand-in for the sibling application's library: AES/ECB/PKCS5Padding, Base64 text; the key (16 bytes) is the setting kd.aes.key.
package kd.scm.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    public static String encryptToStringNew(String text) throws Exception {
        byte[] key = System.getProperty("kd.aes.key", "scm-adm-localkey").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
