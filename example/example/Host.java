/*
 * Helpers shared by the example and the tests: they create and save records in the store, add
 * entry rows, and wrap a record in a form view that has the controls the verification-code
 * countdown uses.
 */
package example;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.control.Html;
import kd.bos.form.control.ProgressBar;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * The host's part, for the example and the tests: records in the store and a form over a record.
 */
public final class Host {
    /**
     * The returned object is the one handed to SaveServiceHelper.save, so callers can pass it to
     * later calls or read its primary key.
     */
    public static DynamicObject save(String entity, Object... values) {
        DynamicObject record = new DynamicObject(entity);
        set(record, values);
        SaveServiceHelper.save(new DynamicObject[]{record});
        return record;
    }

    public static void row(DynamicObject owner, String entry, Object... values) {
        set(owner.getDynamicObjectCollection(entry).addNew(), values);
    }

    /**
     * Values alternate between field name and value, so ("a", 1, "b", 2) sets a=1 and b=2. An odd
     * count fails on the last name with an index error, and a name that is not a String fails the
     * cast.
     */
    private static void set(DynamicObject record, Object... values) {
        for (int i = 0; i < values.length; i += 2) {
            record.set((String) values[i], values[i + 1]);
        }
    }

    /**
     * The htmlap and progressbarap controls are registered under the keys that
     * AdmCommonUtils.addOnProgressListener is given. The empty anonymous subclass exists because
     * AbstractFormDataModel is abstract.
     */
    public static AbstractFormPlugin form(DynamicObject data) {
        IFormView view = new IFormView(new AbstractFormDataModel(data) {
        });
        view.addControl("htmlap", new Html());
        view.addControl("progressbarap", new ProgressBar());
        AbstractFormPlugin plugin = new AbstractFormPlugin();
        plugin.setView(view);
        return plugin;
    }
}
