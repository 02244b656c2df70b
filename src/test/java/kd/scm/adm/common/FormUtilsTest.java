/*
 * Tests three helpers used by forms. Printed files must be saved as attachments and linked into an
 * attachment field. Business rules must fill a bill's form only when the name or org really
 * changed. The supplier change configuration must be read into field and attachment maps. The
 * store is cleared before each test, because the rule and configuration tests look records up
 * there.
 */
package kd.scm.adm.common;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonMap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import example.Host;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleDynamicObjectCollection;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.adm.common.utils.AdmSupplierChgConfigFieldsUtil;

class FormUtilsTest {
    @BeforeEach
    void clearStore() {
        SaveServiceHelper.clear();
    }

    /**
     * The map has no "type" key, so attachment creation works without one.
     */
    private static Map<String, Object> printed(String name, String url) {
        Map<String, Object> file = new HashMap<>();
        file.put("name", name);
        file.put("size", 10L);
        file.put("url", url);
        return file;
    }

    /**
     * Current user 7 becomes each attachment's creator. The path parameter is decoded, so %2F
     * becomes / and %20 a space, and kdedcba is dropped. The second url has no kdedcba and is only
     * decoded. Field rows follow the input order and reference the saved attachments by primary
     * key.
     */
    @Test
    void printedFilesBecomeAttachments() {
        RequestContext.get().setCurrUserId(7L);
        DynamicObjectCollection field = new DynamicObjectCollection();
        AdmPrintToAttachmentUtil.attToAttachmentFile(asList(printed("a.pdf", "http://h/d?path=%2Fa%20b.pdf&kdedcba=x"),
                printed("b.pdf", "http://h/d?path=%2Fb.pdf")), field);
        List<DynamicObject> saved = SaveServiceHelper.find("bd_attachment");
        DynamicObject first = saved.get(0);
        assertEquals(asList("a.pdf", 10L, "http://h/d?path=/a b.pdf", 7L),
                asList(first.get("name"), first.get("size"), first.get("url"), first.get("creator")));
        assertEquals("http://h/d?path=/b.pdf", saved.get(1).get("url"));
        for (int i = 0; i < 2; i++) {
            assertEquals(saved.get(i).getPkValue(), field.get(i).getDynamicObject("fbasedataid").getPkValue());
        }
    }

    private static DynamicObject bill(String name, Long orgId) {
        DynamicObject bill = new DynamicObject("adm_supplierreg");
        bill.set("name", (ILocaleString) () -> name);
        if (orgId != null) {
            DynamicObject org = new DynamicObject("bos_org");
            org.set("id", orgId);
            bill.set("org", org);
        }
        bill.set("linkman", null);
        Host.row(bill, "entryentity", "bank", "old");
        return bill;
    }

    /**
     * Saves one rule for org 100 whose payload has a name, a linkman and two bank rows. It then
     * calls input on a form over the bill with the given changed property and its old value.
     */
    private static AbstractFormPlugin input(DynamicObject bill, String propertyName, Object oldValue) throws Exception {
        DynamicObject data = new DynamicObject("");
        data.set("name", "rule name");
        data.set("linkman", "rule linkman");
        Host.row(data, "entryentity", "bank", "B1");
        Host.row(data, "entryentity", "bank", "B2");
        Host.save("pbd_businessrules", "org", 100L, "billtype", "adm_supplierreg", "data", data);
        AbstractFormPlugin form = Host.form(bill);
        BusinessRulesServiceUtils.input(form.getView(), form.getView().getModel(), propertyName, oldValue);
        return form;
    }

    /**
     * linkman comes from the rule, but the bill keeps its own name. The single "old" entry row is
     * replaced by B1 and B2, and only linkman and entryentity are refreshed, in that order.
     */
    @Test
    void rulesFillTheFormAndReplaceTheEntryRows() throws Exception {
        DynamicObject bill = bill("Acme", 100L);
        AbstractFormPlugin form = input(bill, "name", null);
        assertEquals("rule linkman", bill.get("linkman"));
        assertEquals("Acme", bill.getLocaleString("name").getLocaleValue());
        assertEquals(asList("B1", "B2"), bill.getDynamicObjectCollection("entryentity").stream()
                .map(row -> row.get("bank")).collect(Collectors.toList()));
        assertEquals(asList("linkman", "entryentity"), form.getView().getUpdatedKeys());
    }

    /**
     * Each bill misses one condition for a rule call. bills[0] has a name equal to its old zh_CN
     * name. bills[1] has an org whose id equals the old org's. bills[2] has an empty name.
     * bills[3] has no org. None of them gets linkman or a new bank.
     */
    @Test
    void noRulesCallWithoutAChangedNameAndAnOrg() throws Exception {
        LocaleDynamicObjectCollection oldName = new LocaleDynamicObjectCollection();
        oldName.getOrCreateItemByLocaleId("zh_CN").set("name", "Acme");
        DynamicObject oldOrg = new DynamicObject("bos_org");
        oldOrg.set("id", 100L);
        DynamicObject[] bills = {bill("Acme", 100L), bill("Acme", 100L), bill("", 100L), bill("Acme", null)};
        input(bills[0], "name", oldName);
        input(bills[1], "org", oldOrg);
        input(bills[2], "name", null);
        input(bills[3], "name", null);
        for (DynamicObject bill : bills) {
            assertNull(bill.get("linkman"));
            assertEquals("old", bill.getDynamicObjectCollection("entryentity").get(0).get("bank"));
        }
    }

    /**
     * With no rule for org 200, or with a payload that is not a record, input must still take the
     * model out of its initializing state.
     */
    @Test
    void failedRulesCallEndsTheInit() throws Exception {
        AbstractFormPlugin noRules = input(bill("Acme", 200L), "name", null);
        assertFalse(((AbstractFormDataModel) noRules.getView().getModel()).isInitializing());
        Host.save("pbd_businessrules", "org", 200L, "billtype", "adm_supplierreg", "data", "not a record");
        AbstractFormPlugin notARecord = input(bill("Acme", 200L), "name", null);
        assertFalse(((AbstractFormDataModel) notARecord.getView().getModel()).isInitializing());
    }

    /**
     * Only the enabled configuration counts. One source field collects its targets in row order,
     * and a blank source is skipped. A blank old attachment is left out of both attachment maps,
     * but its new field still appears in the advconap map and the new-field set. TreeMap and
     * TreeSet sort the results so the asserts do not depend on iteration order.
     */
    @Test
    void changeConfigurationReadsTheEnabledRows() {
        DynamicObject enabled = new DynamicObject("pbd_supchgcfmparam");
        enabled.set("enable", true);
        Host.row(enabled, "entryentity", "sourcefield", "name", "targetfield", "suppliername");
        Host.row(enabled, "entryentity", "sourcefield", "name", "targetfield", "shortname");
        Host.row(enabled, "entryentity", "sourcefield", " ", "targetfield", "blank");
        Host.row(enabled, "entryentity1", "oldattachment", "att1", "newattachment", "natt1", "advconapname", "adv1");
        Host.row(enabled, "entryentity1", "oldattachment", "", "newattachment", "natt2", "advconapname", "adv2");
        DynamicObject disabled = new DynamicObject("pbd_supchgcfmparam");
        disabled.set("enable", false);
        Host.row(disabled, "entryentity", "sourcefield", "phone", "targetfield", "tel");
        Host.row(disabled, "entryentity1", "oldattachment", "att9", "newattachment", "natt9", "advconapname", "adv9");
        SaveServiceHelper.save(new DynamicObject[]{enabled, disabled});

        assertEquals(singletonMap("name", asList("suppliername", "shortname")), AdmSupplierChgConfigFieldsUtil.getChgFieldsMap());
        assertEquals(singletonMap("att1", "natt1"), AdmSupplierChgConfigFieldsUtil.getChgAttachFieldsMap(true));
        assertEquals(singletonMap("natt1", "att1"), AdmSupplierChgConfigFieldsUtil.getChgAttachFieldsMap(false));
        assertEquals("{natt1=adv1, natt2=adv2}", new TreeMap<>(AdmSupplierChgConfigFieldsUtil.getChgAttachAdvconapMap()).toString());
        assertEquals("[natt1, natt2]", new TreeSet<>(AdmSupplierChgConfigFieldsUtil.getNewAttachFields()).toString());
    }
}
