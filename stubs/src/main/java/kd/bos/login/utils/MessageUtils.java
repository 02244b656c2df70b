// Stand-in for the host platform's SMS gateway: each message ({phone, text, sign}) goes to an outbox in memory.
package kd.bos.login.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageUtils {
    private static final List<String[]> OUTBOX = new CopyOnWriteArrayList<>();

    public static void sendMessage(String phone, String text, String sign) {
        OUTBOX.add(new String[]{phone, text, sign});
    }

    public static List<String[]> getOutbox() {
        return OUTBOX;
    }
}
