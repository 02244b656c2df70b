// Stand-in for the host platform: a query condition ("=" or "in"), chained left to right with or/and.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<Object[]> chain = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter or(String property, String cp, Object value) {
        chain.add(new Object[]{false, new QFilter(property, cp, value)});
        return this;
    }

    public QFilter and(QFilter filter) {
        chain.add(new Object[]{true, filter});
        return this;
    }

    // values compare by their string form; a Boolean is stored as "1" or "0"
    public boolean test(DynamicObject row) {
        String actual = text(row.get(property));
        // Any cp other than "in" is tested as equality here, whereas the platform's QFilter also
        // has operators such as ">" and "like".
        boolean result = "in".equals(cp) ? ((Collection<?>) value).stream().anyMatch(v -> text(v).equals(actual))
                : text(value).equals(actual);
        for (Object[] link : chain) {
            boolean next = ((QFilter) link[1]).test(row);
            result = (Boolean) link[0] ? result && next : result || next;
        }
        return result;
    }

    private static String text(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
    }

    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + value);
        for (Object[] link : chain) {
            text.append((Boolean) link[0] ? " and (" : " or (").append(link[1]).append(')');
        }
        return text.toString();
    }
}
