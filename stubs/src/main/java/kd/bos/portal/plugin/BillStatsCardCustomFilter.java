// Stand-in for the host platform: the filter of a portal bill-statistics card; adds nothing itself.
package kd.bos.portal.plugin;

import java.util.List;

import kd.bos.orm.query.QFilter;

public class BillStatsCardCustomFilter {
    public void setSchemaFilter(List<QFilter> pSchemaFilters) {
    }
}
