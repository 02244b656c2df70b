// Stand-in for the host platform: queries of the in-memory store.
package kd.bos.servicehelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class QueryServiceHelper {
    // rows of the selected names; a name "entry.field" gives one row per row of that entry
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        String[] names = selectFields.split(",");
        String entry = null;
        for (String name : names) {
            if (name.contains(".")) {
                entry = name.substring(0, name.indexOf('.')).trim();
            }
        }
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject record : SaveServiceHelper.find(entityName, filters)) {
            List<DynamicObject> sources = entry == null ? Collections.singletonList(record) : record.getDynamicObjectCollection(entry);
            for (DynamicObject source : sources) {
                DynamicObject row = rows.addNew();
                for (String name : names) {
                    name = name.trim();
                    row.set(name, name.contains(".") ? source.get(name.substring(name.indexOf('.') + 1)) : record.get(name));
                }
            }
        }
        return rows;
    }

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBy) {
        return queryDataSet(algoKey, entityName, selectFields, filters, orderBy, Integer.MAX_VALUE);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBy, int top) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters);
        // orderBy is taken here as one field name sorted ascending, while the platform reads an
        // order list such as "a desc, b".
        rows.sort(Comparator.comparing(row -> (Comparable) row.get(orderBy)));
        return new DataSet(rows.stream().limit(top).map(Row::new).collect(Collectors.toList()));
    }
}
