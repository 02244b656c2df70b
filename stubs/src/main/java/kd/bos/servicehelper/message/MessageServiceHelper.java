// Stand-in for the host platform's mail server: each mail goes to an outbox in memory.
package kd.bos.servicehelper.message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.message.api.EmailInfo;

public class MessageServiceHelper {
    private static final List<EmailInfo> OUTBOX = new CopyOnWriteArrayList<>();

    public static void sendEmail(EmailInfo emailInfo) {
        OUTBOX.add(emailInfo);
    }

    public static List<EmailInfo> getOutbox() {
        return OUTBOX;
    }
}
