// Stand-in for the host platform: the values of a multilingual field, a row per language (localeid).
package kd.bos.dataentity.entity;

public class LocaleDynamicObjectCollection extends DynamicObjectCollection {
    public DynamicObject getOrCreateItemByLocaleId(String localeId) {
        for (DynamicObject item : this) {
            if (localeId.equals(item.get("localeid"))) {
                return item;
            }
        }
        DynamicObject item = addNew();
        item.set("localeid", localeId);
        return item;
    }
}
