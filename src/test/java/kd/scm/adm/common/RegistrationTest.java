/*
 * Covers the registration helpers. The recall operation must refuse bills already in approval and
 * reset the rest. updateEnterpriseNames must push registration fields into the portal users linked
 * to each registration. The look-ups must find platform users, portal users and registrations by
 * phone or email. The store is cleared before each test, because every helper reads the saved
 * records.
 */
package kd.scm.adm.common;

import static java.util.Arrays.asList;
import static kd.scm.adm.common.utils.SupplierRegisterUtils.getFormalUserId;
import static kd.scm.adm.common.utils.SupplierRegisterUtils.getSrmUserByNumber;
import static kd.scm.adm.common.utils.SupplierRegisterUtils.getSupplierRegisterInfo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Collectors;

import example.Host;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.adm.common.utils.AdmCommonUnSubmitOp;
import kd.scm.adm.common.utils.SrmUser;
import kd.scm.common.enums.BillStatusEnum;
import kd.scm.common.enums.SrmSupplierStatusEnum;

class RegistrationTest {
    @BeforeEach
    void clearStore() {
        SaveServiceHelper.clear();
    }

    /**
     * executeresult "2" and "3" are refused, keyed in input order with the in-approval message,
     * and their auditstatus stays "B". "1" and null are reset to INITIAL. onPreparePropertys must
     * also request every field the recall reads.
     */
    @Test
    void recallRefusesBillsInApprovalAndResetsTheOthers() {
        DynamicObject[] bills = new DynamicObject[4];
        String[] results = {"2", "3", "1", null};
        for (int i = 0; i < bills.length; i++) {
            bills[i] = Host.save("adm_supplierreg", "name", "bill" + i, "executeresult", results[i], "auditstatus", "B");
        }
        Map<DynamicObject, String> refused = new AdmCommonUnSubmitOp().execute(bills);
        assertEquals(asList(bills[0], bills[1]), new ArrayList<>(refused.keySet()));
        assertEquals("注册资料审批中，无法撤回。", refused.get(bills[1]));
        assertEquals(asList("B", "B", SrmSupplierStatusEnum.INITIAL, SrmSupplierStatusEnum.INITIAL),
                SaveServiceHelper.find("adm_supplierreg").stream().map(bill -> bill.get("auditstatus")).collect(Collectors.toList()));
        PreparePropertysEventArgs prepare = new PreparePropertysEventArgs();
        new AdmCommonUnSubmitOp().onPreparePropertys(prepare);
        assertTrue(prepare.getFieldKeys().containsAll(
                asList("biztype", "auditopinion", "auditstatus", "supplier", "aptitudeno", "executeresult")));
    }

    /**
     * Rows are matched by supplierregid, not by position: the row saved first belongs to Beta and
     * gets Beta's values. The row for id 999 keeps its enterprise, and its other fields stay null.
     */
    @Test
    void enterpriseNamesFollowTheirRegistrations() {
        DynamicObject acme = Host.save("adm_supplierreg", "name", "Acme", "societycreditcode", "C1", "linkman", "Li", "phone", "138");
        DynamicObject beta = Host.save("adm_supplierreg", "name", "Beta", "societycreditcode", "C2", "linkman", "Han", "phone", "139");
        Host.save("srm_user", "supplierregid", beta.getPkValue(), "enterprise", "old");
        Host.save("srm_user", "supplierregid", acme.getPkValue(), "enterprise", "old");
        Host.save("srm_user", "supplierregid", 999L, "enterprise", "other");
        AdmCommonUtils.updateEnterpriseNames(new DynamicObject[]{acme, beta});
        assertEquals(asList("Beta C2 Han 139", "Acme C1 Li 138", "other null null null"), SaveServiceHelper.find("srm_user").stream()
                .map(u -> u.get("enterprise") + " " + u.get("creditno") + " " + u.get("name") + " " + u.get("number"))
                .collect(Collectors.toList()));
    }

    /**
     * With two enabled users on one phone, the test expects id 3. A disabled user is not found
     * even by exact email, and an unknown phone gives null.
     */
    @Test
    void registrationLookUps() {
        Host.save("bos_user", "id", 5L, "phone", "13800000001", "email", "a@b.cn", "enable", true);
        Host.save("bos_user", "id", 3L, "phone", "13800000001", "email", "c@b.cn", "enable", true);
        Host.save("bos_user", "id", 1L, "phone", "13900000000", "email", "off@b.cn", "enable", false);
        assertEquals(3L, getFormalUserId("13800000001"));
        assertEquals(5L, getFormalUserId("a@b.cn"));
        assertNull(getFormalUserId("off@b.cn"));
        assertNull(getFormalUserId("13700000000"));

        // Status "C" maps to BillStatusEnum.AUDIT, and enable true to isEnabled.
        Host.save("srm_user", "id", 8L, "number", "13800000001", "status", "C", "enable", true);
        SrmUser user = getSrmUserByNumber("13800000001");
        assertTrue(user.isEnabled());
        assertEquals(BillStatusEnum.AUDIT, user.getBillStatus());
        assertNull(getSrmUserByNumber("13700000000"));

        // The disabled registration is skipped, so its phone yields null.
        Host.save("adm_supplierreg", "id", 9L, "number", "REG9", "phone", "13800000001", "enable", true);
        Host.save("adm_supplierreg", "id", 4L, "number", "REG4", "phone", "13600000000", "enable", false);
        assertEquals("REG9", getSupplierRegisterInfo("13800000001").getNumber());
        assertNull(getSupplierRegisterInfo("13600000000"));
    }
}
