// Stand-in for the host platform: the data model of a form.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityType;

public interface IDataModel {
    DynamicObject getDataEntity();

    EntityType getDataEntityType();

    Object getValue(String key);

    void setValue(String key, Object value);

    void beginInit();

    void endInit();
}
