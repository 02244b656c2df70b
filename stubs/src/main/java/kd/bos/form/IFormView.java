// Stand-in for the host platform's form view (an interface there): its model, page cache, controls,
// what is visible and which keys were refreshed.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;

public class IFormView {
    private final IDataModel model;
    private final Map<String, String> pageCache = new HashMap<>();
    private final Map<String, Object> controls = new HashMap<>();
    private final Map<String, Boolean> visible = new HashMap<>();
    private final List<String> updatedKeys = new ArrayList<>();

    public IFormView(IDataModel model) {
        this.model = model;
    }

    public IDataModel getModel() {
        return model;
    }

    public Map<String, String> getPageCache() {
        return pageCache;
    }

    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            this.visible.put(key, visible);
        }
    }

    public Boolean isVisible(String key) {
        return visible.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getControl(String key) {
        return (T) controls.get(key);
    }

    public void addControl(String key, Object control) {
        controls.put(key, control);
    }

    /**
     * Does nothing here, unlike the platform's form view, which sends the model's current values
     * to the client.
     */
    public void updateView() {
    }

    public void updateView(String key) {
        updatedKeys.add(key);
    }

    public List<String> getUpdatedKeys() {
        return updatedKeys;
    }
}
