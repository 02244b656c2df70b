// Stand-in for the host platform: a form's data model over one record; no change events are fired.
package kd.bos.entity.datamodel;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityType;

public abstract class AbstractFormDataModel implements IDataModel {
    private final DynamicObject dataEntity;
    private boolean initializing;

    public AbstractFormDataModel(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public EntityType getDataEntityType() {
        return dataEntity.getDataEntityType();
    }

    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    public void setValue(String key, Object value) {
        dataEntity.set(key, value);
    }

    public void beginInit() {
        initializing = true;
    }

    public void endInit() {
        initializing = false;
    }

    // Host side: true between beginInit and endInit.
    public boolean isInitializing() {
        return initializing;
    }

    public void deleteEntryData(String entryKey) {
        dataEntity.getDynamicObjectCollection(entryKey).clear();
    }

    public void batchCreateNewEntryRow(String entryKey, TableValueSetter setter) {
        DynamicObjectCollection rows = dataEntity.getDynamicObjectCollection(entryKey);
        for (Map<String, Object> values : setter.rows) {
            DynamicObject row = rows.addNew();
            values.forEach(row::set);
        }
    }
}
