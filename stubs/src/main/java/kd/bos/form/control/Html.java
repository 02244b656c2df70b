// Stand-in for the host platform: an HTML control.
package kd.bos.form.control;

public class Html {
    private String content;

    public void setConent(String content) {
        this.content = content;
    }
}
