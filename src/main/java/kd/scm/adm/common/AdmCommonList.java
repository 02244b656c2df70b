/*
 * Intercepts admission list pages in three ways. Opening the sample-notify or aptitude list needs
 * the PRO_ADM feature license. The list shows only audited bills. When the new access flow is
 * enabled, the scene, sample, material and approve columns are removed before the list columns are
 * built.
 */
package kd.scm.adm.common;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.list.IListColumn;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.scm.common.enums.BillStatusEnum;
import kd.scm.common.util.FeatureCheckUtil;
import kd.scm.common.util.SrmCommonUtil;

/**
 * @see 准入版公共列表拦截.
 */
public class AdmCommonList extends AbstractListPlugin {
    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        super.preOpenForm(e);
        String formId = ((ListShowParameter) e.getSource()).getBillFormId();
        // Only these two form ids are license-checked; any other list opens without the check.
        if (StringUtils.equals(formId, "adm_samplenotify_in") || StringUtils.equals(formId, "adm_aptitude_in")) {
            LicenseCheckResult checkResult = FeatureCheckUtil.checkNewFeature("PRO_ADM");
            if (!checkResult.getHasLicense()) {
                // Cancelling with the check result's message and form parameter stops the list
                // from opening and shows what the license check returned.
                e.setCancel(true);
                e.setCancelMessage(checkResult.getMsg());
                e.setCancelFormShowParameter(checkResult.getCancelFormShowParameter());
                return;
            }
        }
    }

    public void beforeCreateListColumns(BeforeCreateListColumnsArgs args) {
        boolean enableNewAccessFlow = SrmCommonUtil.enableNewAccessFlow();
        if (enableNewAccessFlow) {
            List<IListColumn> columns = args.getListColumns();
            List<String> deleteColumns = getColumnList();
            // Kept columns are collected first and then written back into the same list, so the
            // list object the framework holds is edited in place rather than replaced.
            List<IListColumn> listColumns = new ArrayList<>(columns.size());
            for (IListColumn column : columns) {
                String fieldKey = column.getListFieldKey();
                if (!deleteColumns.contains(fieldKey)) {
                    listColumns.add(column);
                }
            }
            columns.clear();
            columns.addAll(listColumns);
        }
    }

    /**
     * Both the plain keys and the keys under aptitudeno are listed because a column key must match
     * exactly; for example aptitudeno.hasscene is removed only by its full dotted key.
     */
    private List<String> getColumnList() {
        List<String> columnList = new ArrayList<>(4);
        columnList.add("aptitudeno.hasscene");
        columnList.add("aptitudeno.hassample");
        columnList.add("aptitudeno.hasmaterial");
        columnList.add("aptitudeno.hasapprove");

        columnList.add("hasscene");
        columnList.add("hassample");
        columnList.add("hasmaterial");
        columnList.add("hasapprove");

        return columnList;
    }

    /**
     *
     * 功能描述: 设置供应商访问权限.
     *
     */
    @Override
    public void setFilter(SetFilterEvent e) {
        super.setFilter(e);
        List<QFilter> qFilterList = e.getQFilters();
        //1.只显示单据状态已审核的单据
        qFilterList.add(new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getVal()));
    }
}
