// Stand-in for the host platform: the type of an entity, its properties and its entry entities.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class EntityType {
    private final String name;
    private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();
    private final Map<String, EntityType> allEntities = new LinkedHashMap<>();

    public EntityType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public DataEntityPropertyCollection getProperties() {
        return properties;
    }

    public Map<String, EntityType> getAllEntities() {
        return allEntities;
    }
}
