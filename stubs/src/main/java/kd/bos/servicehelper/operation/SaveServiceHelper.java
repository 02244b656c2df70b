// Stand-in for the host platform: saves into the in-memory store that the query helpers read.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityType;
import kd.bos.orm.query.QFilter;

public class SaveServiceHelper {
    private static final Map<String, List<DynamicObject>> STORE = new HashMap<>();
    // ids given here start above the ones the host gives its records
    private static long lastId = 100000L;

    // a record without id gets one; the values are written over the stored record of that id
    public static synchronized void save(DynamicObject[] dataEntities) {
        for (DynamicObject obj : dataEntities) {
            if (obj.getPkValue() == null) {
                obj.set("id", ++lastId);
            }
            EntityType type = obj.getDataEntityType();
            List<DynamicObject> records = STORE.computeIfAbsent(type.getName(), name -> new ArrayList<>());
            String id = String.valueOf(obj.getPkValue());
            DynamicObject record = records.stream().filter(r -> id.equals(String.valueOf(r.getPkValue()))).findFirst().orElse(null);
            if (record == null) {
                record = new DynamicObject(type.getName());
                records.add(record);
            }
            for (IDataEntityProperty property : type.getProperties()) {
                record.set(property.getName(), obj.get(property.getName()));
            }
            for (String entry : type.getAllEntities().keySet()) {
                record.set(entry, obj.get(entry));
            }
        }
    }

    public static void update(DynamicObject[] dataEntities, OperateOption option) {
        save(dataEntities);
    }

    // the host's part: the stored records of an entity that pass every filter
    public static synchronized List<DynamicObject> find(String entityName, QFilter... filters) {
        return STORE.getOrDefault(entityName, new ArrayList<>()).stream()
                .filter(record -> Stream.of(filters).allMatch(filter -> filter.test(record)))
                .collect(Collectors.toList());
    }

    public static synchronized void clear() {
        STORE.clear();
    }
}
