/*
 * Exercises the verification helpers in AdmCommonUtils. It checks the encrypted portal URL, the
 * account format check, sending a code by mail or SMS with the countdown controls, and the check
 * of a typed code. The send test shares one cache across its mail and SMS cases, so codes for both
 * accounts sit side by side. It also clears each outbox before use, so the first entry is the
 * message just sent.
 */
package kd.scm.adm.common;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static kd.scm.adm.common.AdmCommonUtils.getMsgValid;
import static kd.scm.adm.common.AdmCommonUtils.validateVerycode;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import example.Host;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.cache.MemoryAppCache;
import kd.bos.form.IFormView;
import kd.bos.form.control.ProgressBar;
import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.login.utils.MessageUtils;
import kd.bos.message.api.EmailInfo;
import kd.bos.servicehelper.message.MessageServiceHelper;
import kd.scm.common.util.CommonUtil;

class VerificationCodeTest {
    /**
     * Undoes the URL's encoding: two URL decodes, Base64, then AES/ECB/PKCS5Padding with the same
     * key the first test puts in kd.aes.key.
     */
    private static String decrypt(String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(UTF_8), "AES"));
        String base64 = URLDecoder.decode(URLDecoder.decode(value, "UTF-8"), "UTF-8");
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), UTF_8);
    }

    @Test
    void firstPageCarriesTheEncryptedValues() throws Exception {
        System.setProperty("kd.aes.key", "0123456789abcdef");
        Map<String, Object> data = new HashMap<>();
        data.put("id", 11L);
        data.put("number", "13800000001");
        data.put("name", "Li Lei");
        data.put("enterprise", "Acme 有限公司");
        String page = CommonUtil.getDomainUrlWidthouSlash() + "/index.html";
        // Splitting on the three parameter names leaves the page with formId and id, followed by
        // the three encrypted values. With name removed, only the bare page comes back.
        String[] url = AdmCommonUtils.getAdmFirstPage(data).split("&number=|&name=|&enterprise=");
        assertEquals(page + "?formId=adm_admittance&id=11", url[0]);
        assertEquals(asList("13800000001", "Li Lei", "Acme 有限公司"), asList(decrypt(url[1]), decrypt(url[2]), decrypt(url[3])));
        data.remove("name");
        assertEquals(page, AdmCommonUtils.getAdmFirstPage(data));
    }

    /**
     * A blank account gets the fill-in prompt. Letters and a too-short +86 number get the
     * wrong-input message. A full +86 mobile number and an email succeed.
     */
    @Test
    void accountIsChecked() {
        MemoryAppCache cache = new MemoryAppCache();
        assertEquals("请输入手机号/邮箱。", getMsgValid(" ", cache).get("msg").toString());
        assertEquals("手机号/邮箱输入错误。", getMsgValid("12ab", cache).get("msg").toString());
        assertEquals("手机号/邮箱输入错误。", getMsgValid("+86138", cache).get("msg").toString());
        assertEquals(true, getMsgValid("+8613800000001", cache).get("success"));
        assertEquals(true, getMsgValid("li@acme.cn", cache).get("success"));
    }

    private static AbstractFormPlugin form(String number) {
        DynamicObject data = new DynamicObject("adm_register");
        data.set("number", number);
        return Host.form(data);
    }

    /**
     * The BeforeClickEvent overload returns true for a valid email. The mail code is six digits
     * and appears in the mail body. For SMS, the +86 prefix is stripped, the code is cached under
     * the bare number, and the signature comes from kd.sms.codesignal. An invalid number sends
     * nothing, so the outbox keeps one entry.
     */
    @Test
    void codeGoesByMailOrSmsAndTheCountdownRuns() {
        MemoryAppCache cache = new MemoryAppCache();
        AbstractFormPlugin mailForm = form("li@acme.cn");
        assertTrue(AdmCommonUtils.getMsg(mailForm, cache, new BeforeClickEvent(), "注册"));
        AdmCommonUtils.addOnProgressListener(mailForm, "progressbarap", "getmsg", "htmlap");
        MessageServiceHelper.getOutbox().clear();
        AdmCommonUtils.getMsg(mailForm, cache, "注册");
        String code = cache.get("li@acme.cn", String.class);
        assertTrue(code.matches("\\d{6}"));
        EmailInfo mail = MessageServiceHelper.getOutbox().get(0);
        assertEquals(singletonList("li@acme.cn"), mail.getReceiver());
        assertTrue(mail.getContent().contains(code));
        IFormView view = mailForm.getView();
        assertEquals(code + "li@acme.cn", view.getPageCache().get("randomStr"));
        assertFalse(view.isVisible("getmsg"));
        assertTrue(view.isVisible("htmlap"));
        ProgressBar progress = view.getControl("progressbarap");
        assertTrue(progress.isRunning());
        progress.runOut();
        assertFalse(progress.isRunning());
        assertTrue(view.isVisible("getmsg"));
        assertFalse(view.isVisible("htmlap"));

        System.setProperty("kd.sms.codesignal", "SRM");
        MessageUtils.getOutbox().clear();
        AdmCommonUtils.getMsg(form("+8613800000001"), cache, "注册");
        String[] sms = MessageUtils.getOutbox().get(0);
        assertEquals("13800000001", sms[0]);
        assertTrue(sms[1].contains(cache.get("13800000001", String.class)));
        assertEquals("SRM", sms[2]);
        AdmCommonUtils.getMsg(form("+86138"), cache, "注册");
        assertEquals(1, MessageUtils.getOutbox().size());
    }

    /**
     * An empty typed code gets the must-fill message. A null expected code, as after a cache miss,
     * reads as expired. A mismatch is incorrect, and a match returns an empty string.
     */
    @Test
    void typedCodeIsChecked() {
        assertEquals("验证码不能为空，请填写。\n", validateVerycode("123456", ""));
        assertEquals("验证码已过期，请重新获取。\n", validateVerycode(null, "123456"));
        assertEquals("验证码不正确，请重新输入。\n", validateVerycode("123456", "654321"));
        assertEquals("", validateVerycode("123456", "123456"));
    }
}
