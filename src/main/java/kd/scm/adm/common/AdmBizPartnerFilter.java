/*
 * List plugin that narrows each list query by the supplier access condition from
 * AdmBizPartnerUtil. The condition is appended to the filter list after the parent setFilter has
 * run on it.
 */
package kd.scm.adm.common;

import java.util.List;

import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.scm.adm.common.utils.AdmBizPartnerUtil;

/**
 * 公共权限代码.
 */
public class AdmBizPartnerFilter extends AbstractListPlugin {
    /**
     * 功能描述: 设置供应商访问权限.
     *
     */
    @Override
    public void setFilter(SetFilterEvent e) {
        super.setFilter(e);
        List<QFilter> qFilterList = e.getQFilters();
        qFilterList.add(AdmBizPartnerUtil.assembleQFilterBizPartner());
    }
}
