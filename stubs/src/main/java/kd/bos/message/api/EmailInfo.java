// Stand-in for the host platform: a mail to send.
package kd.bos.message.api;

import java.util.List;

public class EmailInfo {
    private List<String> receiver;
    private String title;
    private String content;

    /**
     * The mime type is dropped here, while the platform's EmailInfo keeps it for the mail it
     * sends.
     */
    public void setContentMimeType(String contentMimeType) {
    }

    public List<String> getReceiver() {
        return receiver;
    }

    public void setReceiver(List<String> receiver) {
        this.receiver = receiver;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
