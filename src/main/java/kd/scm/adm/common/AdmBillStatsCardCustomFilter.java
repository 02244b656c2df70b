/*
 * Adds the supplier access condition from AdmBizPartnerUtil.assembleQFilterBizPartner to the
 * schema filters of a bill statistics card, after the parent class has filled the same list.
 */
package kd.scm.adm.common;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.portal.plugin.BillStatsCardCustomFilter;
import kd.scm.adm.common.utils.AdmBizPartnerUtil;

/**
 * @see 供应商准入-基础表单硬编码加入权限.
 */
public class AdmBillStatsCardCustomFilter extends BillStatsCardCustomFilter {
    /**  
     * 功能描述:加权限条件.
     *
     * @param pSchemaFilters
     */
    @Override
    public void setSchemaFilter(final List<QFilter> pSchemaFilters) {
        super.setSchemaFilter(pSchemaFilters);
        pSchemaFilters.add(AdmBizPartnerUtil.assembleQFilterBizPartner());
    }
}
