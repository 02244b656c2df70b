// Stand-in for the host platform: loads records of the in-memory store with their selected values.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class BusinessDataServiceHelper {
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return SaveServiceHelper.find(entityName, filters).stream().map(record -> {
            DynamicObject obj = newDynamicObject(entityName);
            obj.set("id", record.getPkValue());
            for (String name : selectProperties.split(",")) {
                obj.set(name.trim(), record.get(name.trim()));
            }
            return obj;
        }).toArray(DynamicObject[]::new);
    }

    public static DynamicObject newDynamicObject(String entityName) {
        // The record starts empty here and its type lists only names set later, whereas the
        // platform's record carries every property of the entity's metadata.
        return new DynamicObject(entityName);
    }
}
