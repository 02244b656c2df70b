/*
 * Checks the list plugins against a seeded store. The partner filter must show only bills whose
 * partner is linked to the current user, and the card filter must append that partner filter to
 * the existing ones. AdmCommonList must keep audited bills only, cancel the licensed list forms,
 * and drop the has* columns when the new access flow is switched on. Each test starts from the
 * same cleared and reseeded store, and the column test resets the system property it sets.
 */
package kd.scm.adm.common;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import example.Host;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.IListColumn;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.common.util.FeatureCheckUtil;

class AdmListPluginTest {
    /**
     * User 1 is linked to partners 10 and 20, and user 2 to partner 30. The four bills cover a
     * linked "C" bill, a linked "A" bill, a bill of another user's partner, and a bill of partner
     * 0 linked to nobody.
     */
    @BeforeEach
    void seedBills() {
        SaveServiceHelper.clear();
        RequestContext.get().setCurrUserId(1L);
        Host.save("bd_bizpartneruser", "user", 1L, "bizpartner", 10L);
        Host.save("bd_bizpartneruser", "user", 1L, "bizpartner", 20L);
        Host.save("bd_bizpartneruser", "user", 2L, "bizpartner", 30L);
        for (Object[] bill : new Object[][]{{"a", 10L, "C"}, {"b", 20L, "A"}, {"c", 30L, "C"}, {"zero", 0L, "C"}}) {
            Host.save("adm_bill", "name", bill[0], "bizpartner", bill[1], "billstatus", bill[2]);
        }
    }

    private static List<String> rows(List<QFilter> filters) {
        return SaveServiceHelper.find("adm_bill", filters.toArray(new QFilter[0])).stream()
                .map(bill -> bill.getString("name")).collect(Collectors.toList());
    }

    /**
     * Runs the plugin's setFilter on a fresh event and queries adm_bill with the resulting
     * filters, returning bill names in store order.
     */
    private static List<String> listRows(AbstractListPlugin plugin) {
        SetFilterEvent event = new SetFilterEvent();
        plugin.setFilter(event);
        return rows(event.getQFilters());
    }

    /**
     * User 1 sees a and b whatever their status. User 3 has no links and sees nothing. Even after
     * user 3 is linked to partner 0, the "zero" bill stays hidden, so partner 0 is never matched.
     */
    @Test
    void listShowsOnlyTheUsersPartners() {
        assertEquals(asList("a", "b"), listRows(new AdmBizPartnerFilter()));
        RequestContext.get().setCurrUserId(3L);
        assertEquals(emptyList(), listRows(new AdmBizPartnerFilter()));
        Host.save("bd_bizpartneruser", "user", 3L, "bizpartner", 0L);
        assertEquals(emptyList(), listRows(new AdmBizPartnerFilter()));
    }

    /**
     * The base filter must stay first and unchanged. Combined with the appended partner filter,
     * only bill a passes: b fails the status check and c fails the partner check.
     */
    @Test
    void cardKeepsBaseFiltersAndAddsThePartnerFilter() {
        QFilter base = new QFilter("billstatus", "=", "C");
        List<QFilter> filters = new ArrayList<>(asList(base));
        new AdmBillStatsCardCustomFilter().setSchemaFilter(filters);
        assertSame(base, filters.get(0));
        assertEquals(asList("a"), rows(filters));
    }

    /**
     * AdmCommonList filters by status only, so the "C" bills of every partner are listed,
     * including "zero".
     */
    @Test
    void listShowsAuditedBillsOnly() {
        assertEquals(asList("a", "c", "zero"), listRows(new AdmCommonList()));
    }

    private static PreOpenFormEventArgs open(String billFormId) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId(billFormId);
        PreOpenFormEventArgs event = new PreOpenFormEventArgs(parameter);
        new AdmCommonList().preOpenForm(event);
        return event;
    }

    /**
     * Both licensed forms are cancelled with the PRO_ADM message and redirected to lic_nofeature.
     * The registration list still opens.
     */
    @Test
    void licensedListsAreCancelledWithTheLicenceMessage() {
        for (String formId : asList("adm_samplenotify_in", "adm_aptitude_in")) {
            PreOpenFormEventArgs event = open(formId);
            assertTrue(event.isCancel());
            assertEquals(FeatureCheckUtil.checkNewFeature("PRO_ADM").getMsg(), event.getCancelMessage());
            assertEquals("lic_nofeature", event.getCancelFormShowParameter().getFormId());
        }
        assertFalse(open("adm_supplierreg").isCancel());
    }

    private static List<String> columnsLeft(List<String> keys) {
        List<IListColumn> columns = new ArrayList<>();
        keys.forEach(key -> columns.add(() -> key));
        new AdmCommonList().beforeCreateListColumns(new BeforeCreateListColumnsArgs(columns));
        return columns.stream().map(IListColumn::getListFieldKey).collect(Collectors.toList());
    }

    /**
     * The property is cleared in finally so it cannot leak into other tests. The last assert shows
     * that without it every column is kept.
     */
    @Test
    void newAccessFlowDropsTheEightColumns() {
        List<String> keys = asList("name", "hasscene", "hassample", "hasmaterial", "hasapprove", "aptitudeno.hasscene",
                "aptitudeno.hassample", "aptitudeno.hasmaterial", "aptitudeno.hasapprove", "aptitudeno.name");
        System.setProperty("kd.srm.newaccessflow", "true");
        try {
            assertEquals(asList("name", "aptitudeno.name"), columnsLeft(keys));
        } finally {
            System.clearProperty("kd.srm.newaccessflow");
        }
        assertEquals(keys, columnsLeft(keys));
    }
}
