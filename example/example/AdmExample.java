/*
 * Runs the supplier-admittance helpers one after another from a single main method and prints what
 * each returns. It first seeds the shared record store and sets the current user on
 * RequestContext. Then it opens lists through the list plugins, recalls two registrations and runs
 * the verification-code flow on a form. It also builds the portal URL, syncs enterprise names,
 * turns printed files into attachments, applies a business rule to a bill and runs the
 * registration look-ups. Every step reads the same store and user, so the seeding has to come
 * first, and later steps see what earlier ones wrote.
 */
package example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.entity.cache.MemoryAppCache;
import kd.bos.form.control.ProgressBar;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.IListColumn;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.message.MessageServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.adm.common.AdmBillStatsCardCustomFilter;
import kd.scm.adm.common.AdmBizPartnerFilter;
import kd.scm.adm.common.AdmCommonList;
import kd.scm.adm.common.AdmCommonUtils;
import kd.scm.adm.common.AdmPrintToAttachmentUtil;
import kd.scm.adm.common.BusinessRulesServiceUtils;
import kd.scm.adm.common.utils.AdmCommonUnSubmitOp;
import kd.scm.adm.common.utils.AdmSupplierChgConfigFieldsUtil;
import kd.scm.adm.common.utils.SupplierRegisterUtils;

/**
 * Plays the host platform's part on the stand-in: seeds the store, opens lists, runs the recall
 * and calls each utility as a form would, printing what comes back.
 */
public class AdmExample {
    public static void main(String[] args) throws Exception {
        // User 7 stays the current user for the rest of the run. The bd_bizpartneruser row below
        // links that user to partner 501, so the partner filter on the registration list keeps
        // only bills of partner 501.
        RequestContext.get().setCurrUserId(7L);
        Host.save("bd_bizpartneruser", "user", 7L, "bizpartner", 501L);
        // reg1 and reg2 are kept as variables because the recall and enterprise-name steps take
        // them directly. Their executeresult values pick opposite recall outcomes: the recall test
        // shows "2" is refused and "1" is reset.
        DynamicObject reg1 = Host.save("adm_supplierreg", "id", 11L, "name", "Acme Ltd", "societycreditcode", "91110000A1",
                "linkman", "Li Lei", "phone", "13800000001", "enable", true, "bizpartner", 501L, "billstatus", "C", "executeresult", "1");
        DynamicObject reg2 = Host.save("adm_supplierreg", "id", 12L, "name", "Beta Co", "societycreditcode", "91110000B2",
                "linkman", "Han Mei", "phone", "13800000002", "enable", true, "bizpartner", 502L, "billstatus", "C", "executeresult", "2");
        // This bill belongs to partner 501 but has billstatus "A". AdmCommonList's filter keeps
        // only "C" bills, so this row is dropped even though the partner filter would keep it.
        // Record 11 is then the only row listed.
        Host.save("adm_supplierreg", "id", 13L, "name", "Gamma Co", "bizpartner", 501L, "billstatus", "A");
        // srm_user 21 points at registration 11 through supplierregid. Its placeholder name and
        // enterprise are overwritten later by updateEnterpriseNames, which copies the
        // registration's fields into matching srm_user rows.
        Host.save("srm_user", "id", 21L, "supplierregid", 11L, "number", "13800000001", "name", "?", "enterprise", "?",
                "status", "C", "enable", true);
        // getFormalUserId finds this enabled platform user by its email at the end of the run.
        Host.save("bos_user", "id", 31L, "phone", "13800000001", "email", "li@acme.test", "enable", true);
        // The configuration is built by hand so its entry rows can be added before the save.
        // entryentity maps a source field to a target field. entryentity1 pairs an old and a new
        // attachment field with an advconap name. Both are read back by the
        // AdmSupplierChgConfigFieldsUtil calls near the end.
        DynamicObject config = new DynamicObject("pbd_supchgcfmparam");
        config.set("enable", true);
        Host.row(config, "entryentity", "sourcefield", "name", "targetfield", "suppliername");
        Host.row(config, "entryentity1", "oldattachment", "attachold", "newattachment", "attachnew", "advconapname", "advconap1");
        SaveServiceHelper.save(new DynamicObject[]{config});
        // The rule payload is a record with an empty entity name. Saved under org 100 and bill
        // type adm_supplierreg, it matches the bill built further down. Its linkman fills the
        // bill, and its entryentity rows replace the bill's rows.
        DynamicObject ruleData = new DynamicObject("");
        ruleData.set("linkman", "Rule Contact");
        Host.row(ruleData, "entryentity", "bank", "Rule Bank");
        Host.save("pbd_businessrules", "org", 100L, "billtype", "adm_supplierreg", "data", ruleData);

        // adm_aptitude_in is one of the licensed lists. preOpenForm cancels it with the PRO_ADM
        // feature message and points the cancel form at lic_nofeature.
        PreOpenFormEventArgs open = new PreOpenFormEventArgs(listOf("adm_aptitude_in"));
        new AdmCommonList().preOpenForm(open);
        System.out.println("open adm_aptitude_in: cancelled=" + open.isCancel() + ", " + open.getCancelMessage()
                + " (form " + open.getCancelFormShowParameter().getFormId() + ")");

        // With this property set, beforeCreateListColumns drops the has* columns, both plain and
        // prefixed with aptitudeno. Of the five keys below, only name and phone survive. Unlike
        // the list test, the property is never cleared here, so it holds for the rest of the
        // process.
        System.setProperty("kd.srm.newaccessflow", "true");
        AdmCommonList list = new AdmCommonList();
        // open is reassigned so that the print below reports this list's cancel flag, not the
        // licensed one's.
        list.preOpenForm(open = new PreOpenFormEventArgs(listOf("adm_supplierreg")));
        List<IListColumn> columns = new ArrayList<>();
        for (String key : new String[]{"name", "hasscene", "aptitudeno.hassample", "hasmaterial", "phone"}) {
            // A lambda is enough for IListColumn, because the code here only needs the field key
            // it returns.
            columns.add(() -> key);
        }
        list.beforeCreateListColumns(new BeforeCreateListColumnsArgs(columns));
        // Both plugins add their filters to one SetFilterEvent, and the query applies all of them.
        // The status filter comes from AdmCommonList and the partner filter for user 7 from
        // AdmBizPartnerFilter.
        SetFilterEvent filter = new SetFilterEvent();
        list.setFilter(filter);
        new AdmBizPartnerFilter().setFilter(filter);
        System.out.println("open adm_supplierreg: cancelled=" + open.isCancel() + ", columns "
                + columns.stream().map(IListColumn::getListFieldKey).collect(Collectors.toList()) + ", rows "
                + SaveServiceHelper.find("adm_supplierreg", filter.getQFilters().toArray(new QFilter[0])).stream()
                        .map(bill -> bill.getString("name")).collect(Collectors.toList()));
        // Starting from an empty list, setSchemaFilter adds its partner filter. The card test
        // shows it leaves filters already in the list in place.
        List<QFilter> cardFilters = new ArrayList<>();
        new AdmBillStatsCardCustomFilter().setSchemaFilter(cardFilters);
        System.out.println("card filters: " + cardFilters);

        // execute returns the refused bills mapped to their messages. Here reg2 is refused and
        // reg1 has its auditstatus reset. The reset value is read back from the store rather than
        // from reg1.
        Map<DynamicObject, String> refused = new AdmCommonUnSubmitOp().execute(reg1, reg2);
        System.out.println("recall: refused " + refused.values() + ", auditstatus of " + reg1.getString("name") + ": "
                + SaveServiceHelper.find("adm_supplierreg", new QFilter("id", "=", 11L)).get(0).get("auditstatus"));

        // One cache serves getMsgValid, getMsg and the read after them, so the code getMsg stores
        // under the account can be looked up again.
        MemoryAppCache cache = new MemoryAppCache();
        System.out.println("getMsgValid(+8613800000001): " + AdmCommonUtils.getMsgValid("+8613800000001", cache));
        // The form's number field holds the account, and an email there makes getMsg send mail
        // rather than SMS. The listener added next is what swaps getmsg and htmlap back when the
        // progress bar runs out.
        AbstractFormPlugin form = Host.form(new DynamicObject("adm_forgetpwd"));
        form.getView().getModel().setValue("number", "li@acme.test");
        AdmCommonUtils.addOnProgressListener(form, "progressbarap", "getmsg", "htmlap");
        AdmCommonUtils.getMsg(form, cache, "找回密码");
        // getMsg caches a six-digit code under the account. It also writes the code followed by
        // the account into the page cache as randomStr.
        String code = cache.get("li@acme.test", String.class);
        System.out.println("getMsg: mail " + MessageServiceHelper.getOutbox().get(0).getContent() + ", page cache "
                + form.getView().getPageCache().get("randomStr") + ", htmlap shown " + form.getView().isVisible("htmlap"));
        // validateVerycode returns an empty string on a match and a message ending in a newline
        // otherwise. trim removes that newline for printing.
        System.out.println("validateVerycode: right '" + AdmCommonUtils.validateVerycode(code, code) + "', wrong '"
                + AdmCommonUtils.validateVerycode(code, "x").trim() + "'");
        ((ProgressBar) form.getControl("progressbarap")).runOut();
        System.out.println("countdown end: getmsg shown " + form.getView().isVisible("getmsg") + ", htmlap shown "
                + form.getView().isVisible("htmlap"));

        // getAdmFirstPage needs all four keys. The verification-code test shows that with name
        // missing it returns the bare index page. Otherwise number, name and enterprise are
        // appended encrypted, Base64-encoded and URL-encoded twice.
        Map<String, Object> enableData = new HashMap<>();
        enableData.put("id", 11L);
        enableData.put("number", "13800000001");
        enableData.put("name", "Li Lei");
        enableData.put("enterprise", "Acme Ltd");
        System.out.println("getAdmFirstPage: " + AdmCommonUtils.getAdmFirstPage(enableData));

        // Copies reg1's name, credit code, linkman and phone into the enterprise, creditno, name
        // and number fields of srm_user rows whose supplierregid matches reg1's id.
        AdmCommonUtils.updateEnterpriseNames(new DynamicObject[]{reg1});
        System.out.println("updateEnterpriseNames: srm_user " + SaveServiceHelper.find("srm_user").get(0).getString("enterprise"));

        // Each printed file is a map of name, size, type and url. attToAttachmentFile saves one
        // bd_attachment per map. In the saved url the path parameter is decoded and the kdedcba
        // parameter removed. It also adds a row whose fbasedataid points at the saved attachment.
        List<Map<String, Object>> printed = new ArrayList<>();
        Map<String, Object> file = new HashMap<>();
        file.put("name", "notice.pdf");
        file.put("size", 2048L);
        file.put("type", "pdf");
        file.put("url", "http://localhost/download?path=%2Fadm%2Fnotice.pdf&kdedcba=1");
        printed.add(file);
        DynamicObjectCollection attachments = new DynamicObjectCollection();
        AdmPrintToAttachmentUtil.attToAttachmentFile(printed, attachments);
        System.out.println("attToAttachmentFile: " + attachments.get(0).getDynamicObject("fbasedataid").getString("url"));

        // The bill's org is a bos_org with id 100, so the rule seeded above applies. linkman
        // starts as null so the filled value is visible. Passing "org" with a null old value
        // counts as a change, so the rules are called.
        DynamicObject bill = new DynamicObject("adm_supplierreg");
        bill.set("name", (ILocaleString) () -> "Delta Co");
        DynamicObject org = new DynamicObject("bos_org");
        org.set("id", 100L);
        bill.set("org", org);
        bill.set("linkman", null);
        Host.row(bill, "entryentity", "bank", "Old Bank");
        AbstractFormPlugin billForm = Host.form(bill);
        BusinessRulesServiceUtils.input(billForm.getView(), billForm.getView().getModel(), "org", null);
        System.out.println("BusinessRulesServiceUtils.input: linkman " + bill.get("linkman") + ", bank "
                + bill.getDynamicObjectCollection("entryentity").get(0).get("bank") + ", refreshed " + billForm.getView().getUpdatedKeys());

        // Only enabled configurations are read. The field map runs source to a list of targets.
        // The attachment map runs old to new with true and new to old with false. The advconap map
        // and the new-field set are keyed by new attachment fields.
        System.out.println("change fields " + AdmSupplierChgConfigFieldsUtil.getChgFieldsMap() + ", attachments "
                + AdmSupplierChgConfigFieldsUtil.getChgAttachFieldsMap(true) + " / " + AdmSupplierChgConfigFieldsUtil.getChgAttachFieldsMap(false)
                + ", advconap " + AdmSupplierChgConfigFieldsUtil.getChgAttachAdvconapMap() + ", new " + AdmSupplierChgConfigFieldsUtil.getNewAttachFields());

        // getFormalUserId matches the phone or email of an enabled user. getSupplierRegisterInfo
        // matches the phone of an enabled registration, which is record 12 for this number.
        System.out.println("getFormalUserId(li@acme.test): " + SupplierRegisterUtils.getFormalUserId("li@acme.test"));
        System.out.println("getSrmUserByNumber(13800000001): " + SupplierRegisterUtils.getSrmUserByNumber("13800000001"));
        System.out.println("getSupplierRegisterInfo(13800000002): " + SupplierRegisterUtils.getSupplierRegisterInfo("13800000002"));
    }

    /**
     * Only the bill form id is set, because that is the value preOpenForm checks to decide whether
     * to cancel.
     */
    private static ListShowParameter listOf(String billFormId) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId(billFormId);
        return parameter;
    }
}
