// Stand-in for the sibling application's library: the licence check, which always refuses here.
package kd.scm.common.util;

import kd.bos.form.FormShowParameter;
import kd.bos.license.api.LicenseCheckResult;

public class FeatureCheckUtil {
    public static LicenseCheckResult checkNewFeature(String feature) {
        FormShowParameter licenceForm = new FormShowParameter();
        licenceForm.setFormId("lic_nofeature");
        return new LicenseCheckResult(false, "No licence for the feature " + feature + ".", licenceForm);
    }
}
