// Stand-in for the host platform: a row of a DataSet.
package kd.bos.algo;

import kd.bos.dataentity.entity.DynamicObject;

public class Row {
    private final DynamicObject values;

    public Row(DynamicObject values) {
        this.values = values;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public String getString(String name) {
        return values.getString(name);
    }

    public Long getLong(String name) {
        return (Long) values.get(name);
    }

    public Boolean getBoolean(String name) {
        return (Boolean) values.get(name);
    }
}
