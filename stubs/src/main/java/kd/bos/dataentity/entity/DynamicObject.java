// Stand-in for the host platform: a record of an entity, its values kept by name.
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.entity.EntityType;

public class DynamicObject {
    private final String entityName;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }

    public ILocaleString getLocaleString(String name) {
        return (ILocaleString) values.get(name);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) values.get(name);
    }

    // an entry is made empty when it is first read, as the platform always has one
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) values.computeIfAbsent(name, key -> new DynamicObjectCollection());
    }

    public boolean containsProperty(String name) {
        return values.containsKey(name);
    }

    public Object getPkValue() {
        return values.get("id");
    }

    // plain values are the properties, collections the entry entities
    public EntityType getDataEntityType() {
        EntityType type = new EntityType(entityName);
        for (Map.Entry<String, Object> value : values.entrySet()) {
            String key = value.getKey();
            if (value.getValue() instanceof DynamicObjectCollection) {
                type.getAllEntities().put(key, new EntityType(key));
            } else {
                type.getProperties().add(() -> key);
            }
        }
        return type;
    }
}
