// Stand-in for the host platform: which form to show.
package kd.bos.form;

public class FormShowParameter {
    private String formId;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }
}
