/*
 * Shared helpers for the admission portal: building the encrypted first-page link, sending and
 * checking a six-digit verification code, driving its countdown display, and copying edited
 * registration data onto supplier users. The code flow is getMsgValid to check the account and the
 * expiry cache, then the three-argument getMsg to create, cache and send the code and start the
 * countdown. addOnProgressListener restores the get-code button when the progress bar fires, and
 * validateVerycode compares the cached value with what the caller passes. The page controls
 * getmsg, htmlap and progressbarap are shared by these methods.
 */
package kd.scm.adm.common;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.cache.IAppCache;
import kd.bos.extplugin.PluginProxy;
import kd.bos.form.IFormView;
import kd.bos.form.control.Html;
import kd.bos.form.control.ProgressBar;
import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.adm.common.sdk.ISrmRegisterSendMessageServiceImpl;
import kd.scm.common.util.AESUtil;
import kd.scm.common.util.CommonUtil;
import kd.sdk.scm.srm.extpoint.ISrmRegisterSendMessageService;

/**
 * 准入版公共工具类
 */
public class AdmCommonUtils {
    private static Log log =  LogFactory.getLog(AdmCommonUtils.class);
    private static int verfyCodeExpireTime = 60 * 5;  //验证码有效时间，初值为5分钟。

    /**
     * 功能描述: 准入版首页地址.
     *
     */
    public static String getAdmFirstPage(Map<String, Object> enableData) {
        // The id is appended as is, while number, name and enterprise are each AES encrypted and
        // then URL-encoded twice, so a plus sign in the cipher text becomes %2B and then %252B in
        // the link.
        Object id = enableData.get("id");
        Object numbers = enableData.get("number");
        Object names = enableData.get("name");
        Object enterprise = enableData.get("enterprise");
        try {
            String encryptnumbers = AESUtil.encryptToStringNew(numbers.toString());
            String encryptnumberss = URLEncoder.encode(encryptnumbers, "UTF-8");
            numbers = URLEncoder.encode(encryptnumberss, "UTF-8");
            String encrypnames = AESUtil.encryptToStringNew(names.toString());
            String encrypnamess = URLEncoder.encode(encrypnames, "UTF-8");
            names = URLEncoder.encode(encrypnamess, "UTF-8");
            String encrypenterprise = AESUtil.encryptToStringNew(enterprise.toString());
            String encrypenterprises = URLEncoder.encode(encrypenterprise, "UTF-8");
            enterprise = URLEncoder.encode(encrypenterprises, "UTF-8");
        } catch (Exception e) {
            // Any failure, including a missing number, name or enterprise key whose null value
            // throws on toString, logs the message and falls back to the bare index page with no
            // query.
            log.error(e.getMessage());
            return CommonUtil.getDomainUrlWidthouSlash() + "/index.html";
        }
        return  CommonUtil.getDomainUrlWidthouSlash() + "/index.html?formId=adm_admittance&id="+id+"&number=" +numbers + "&name=" + names+ "&enterprise=" + enterprise;
    }

    //超时进度条
    public static void addOnProgressListener(AbstractFormPlugin dataModelPlugin, String progress, String getmsg, String htmlap) {
        ((ProgressBar) dataModelPlugin.getControl(progress)).addProgressListener(progressEvent -> {
            // When the progress bar raises its event, it is stopped, the getmsg button is shown
            // again, the htmlap countdown is hidden and the view is refreshed; this undoes what
            // the sending method sets up.
            ProgressBar progressBar = (ProgressBar)dataModelPlugin.getControl(progress);
            progressBar.stop();
            dataModelPlugin.getView().setVisible(Boolean.TRUE, new String[]{getmsg});
            dataModelPlugin.getView().setVisible(Boolean.FALSE, new String[]{htmlap});
            dataModelPlugin.getView().updateView();
        });
    }

    /**
     * 功能描述:获取验证码前的校验，始终返回true.
     *
     */
    public static boolean getMsg(AbstractFormPlugin dataModelPlugin, IAppCache verifyCodeExpire, BeforeClickEvent evt, String fun) {
        return true;
    }

    /**
     * 功能描述: 失效验证.
     *
     */
    public static Map<String, Object> getMsgValid (String account, IAppCache verifyCodeExpire) {
        // success starts as true and is set to false together with a msg entry, held as a
        // StringBuilder, on each rejected case; a blank account is rejected with a prompt to enter
        // a phone number or email.
        Map<String, Object> resultMap = new HashMap<>(8);
        resultMap.put("success", true);
        StringBuilder msg = new StringBuilder();
        if (StringUtils.isNotBlank(account)){
            if (account.contains("+86")){
                // Any account containing +86 loses its first three characters and keeps at most
                // the next eleven, so +8613812345678 becomes 13812345678 before validation.
                account = account.substring(3, Math.min(14, account.length()));
            } //截取手机号
            // An account passes this check when it is an email, a valid phone number, or contains
            // a dash.
            if (!StringUtils.isEmail(account) && !StringUtils.isPhoneNumberValid(account) && !account.contains("-")){
                msg.append(ResManager.loadResFormat(ResManager.loadKDString("手机号/邮箱输入错误。", "AdmCommonUtils_5", "scm-adm-common", new Object[0]),  "AdmCommonUtils_5", "scm-adm-common", new Object[0]));
                resultMap.put("success", false);
                resultMap.put("msg", msg);
            } else if (verifyCodeExpire == null || verifyCodeExpire.get(account, String.class) != null){
                    msg.append(ResManager.loadResFormat(ResManager.loadKDString("验证码仍有效，无需再次获取。", "AdmCommonUtils_4", "scm-adm-common", new Object[0]),  "AdmCommonUtils_4", "scm-adm-common", new Object[0]));
                    resultMap.put("success", false);
                    resultMap.put("msg", msg);
            }
        } else {
            msg.append(ResManager.loadResFormat(ResManager.loadKDString("请输入手机号/邮箱。", "AdmCommonUtils_6", "scm-adm-common", new Object[0]), "AdmCommonUtils_6", "scm-adm-common", new Object[0]));
            resultMap.put("success", false);
            resultMap.put("msg", msg);
        }
        return resultMap;
    }

    /**
     * 功能描述: 验证码发送.
     *
     */
    public static void getMsg(final AbstractFormPlugin dataModelPlugin, IAppCache verifyCodeExpire, String fun) {
        // 生成短信验证码
        String randomStr = createRandNum();
        IFormView view = dataModelPlugin.getView();
        //存入缓存
        view.getPageCache().put("randomStr", randomStr);
        // The account comes from the number field of the form model; String.valueOf turns a null
        // value into the text null rather than failing.
        String account = String.valueOf(dataModelPlugin.getView().getModel().getValue("number"));
        ISrmRegisterSendMessageService defPlugin = new ISrmRegisterSendMessageServiceImpl();
        // The message goes through the SCM_SRM_REGISTER1SENDMESSAGE_EXT extension point, with
        // ISrmRegisterSendMessageServiceImpl given to the proxy as the default, and receives the
        // expiry cache, account, code and fun.
        PluginProxy<ISrmRegisterSendMessageService> pluginProxy = PluginProxy.create(defPlugin,  ISrmRegisterSendMessageService.class, "SCM_SRM_REGISTER1SENDMESSAGE_EXT", null);
        pluginProxy.callReplaceIfPresent(plugin -> {
            plugin.sendMessage(verifyCodeExpire, account, randomStr, fun);
            return null;
        });
        // The cached value is overwritten with the code followed by the account, so code 048213
        // for account 13812345678 is stored as 04821313812345678; a check against this entry needs
        // the entered code joined with the account the same way.
        view.getPageCache().put("randomStr", randomStr + account);
        // The get-code button is hidden and the countdown html shown and started;
        // addOnProgressListener reverses this when the progress bar fires.
        view.setVisible(Boolean.FALSE, new String[]{"getmsg"});
        view.setVisible(Boolean.TRUE, new String[]{"htmlap"});
        Html html = view.getControl("htmlap");
        html.setConent(getHtmlStr());
        ProgressBar progress = view.getControl("progressbarap");
        progress.start();
    }

    /**
     * 生成随机6位数验证码.
     */
    private static String createRandNum() {
        // Each of the six passes appends one digit from 0 to 9, so leading zeros are kept, for
        // example 045201.
        SecureRandom random =  new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i =0; i<=5; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 功能描述:验证验证码有效期.
     *
     * @param account
     * @param code
     * @return
     */
    private static boolean verifyCodeExpire(String account, String code, IAppCache verifyCodeExpire) {
        // Returns false while a code is already cached for the account; otherwise caches the given
        // code under it with a timeout of 60 and returns true.
        String verifyCode = verifyCodeExpire.get(account, String.class);
        if (verifyCode != null) {
            return false;
        }
        verifyCodeExpire.put(account, code, 60);
        return true;
    }

    /**
     * 功能描述:验证码校验.
     *
     * @param randomStr
     * @param validate
     * @return
     */
    public static String validateVerycode(String randomStr, String validate) {
        // Returns an empty string when the values match, otherwise one message ending in a
        // newline: empty input, an empty cached value meaning the code expired, or a mismatch.
        // Input is checked before the cache, so blank input is reported even when nothing is
        // cached.
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotBlank(validate)) {
            if (StringUtils.isEmpty(randomStr)) {
                sb.append(ResManager.loadKDString("验证码已过期，请重新获取。\n", "AdmCommonUtils_11", "scm-adm-common", new Object[0]));
                return sb.toString();
            }
            if (!StringUtils.equals(randomStr, validate)) {
                sb.append(ResManager.loadKDString("验证码不正确，请重新输入。\n", "AdmCommonUtils_12", "scm-adm-common", new Object[0]));
            }
        } else {
            sb.append(ResManager.loadKDString("验证码不能为空，请填写。\n", "AdmCommonUtils_13", "scm-adm-common", new Object[0]));
        }
        return sb.toString();
    }

    /**
     * 功能描述:验证码60S倒计时.
     *
     * @param
     * @return
     */
    private static String getHtmlStr() {
        // The num block holds sixty labels from (59) to (0), one em each; the run animation moves
        // it up 60em in 60 steps over 60 seconds, so one label scrolls into the one-em cell each
        // second, and the go animation shrinks the cell away at the end.
        StringBuilder content = new StringBuilder();
        content.append("<html><style>.cell{font-family:'Microsoft YaHei';");
        content.append("width:7em;height:1em;font-size:1em;overflow:hidden;position:relative;line-height:1em;top:28%;left:5%;margin:0;opacity:0;animation:go 60s;transform-origin:left bottom;}");
        content.append(".num{display:inline;position:absolute;margin-top:-1px;margin-left:2px;width:1.8em;color:#333;line-height:1em;text-align:center;text-shadow:0px 0px 0px rgba(255,255,255,.3);animation:run 60s steps(60);}");
        content.append("@keyframes run{0%{top:0;}100%{top:-60em;}}");
        content.append("@keyframes go{0%{opacity:1;}99.84%{opacity:1;transform:rotate(0deg)scale(1);}100%{opacity:0;transform:rotate(0deg)scale(.01);}}.main{display:inline-block;width:90px;height:28px;border:1px solid#BBB;background-color:#DDD;}");
        content.append(".content{margin-left:3px;margin-right:2px}</style><body><div class='main'><div class='cell'><span class='content'>");
        content.append(getMsg());
        content.append("</span><div class='num'>(59) (58) (57) (56) (55) (54) (53) (52) (51) (50) (49) (48) (47) (46) (45) (44) (43) (42) (41) (40) (39) (38) (37) (36) (35) (34) (33) (32) (31) (30) (29) (28) (27) (26) (25) (24) (23) (22) (21) (20)");
        content.append("(19) (18) (17) (16) (15) (14) (13) (12) (11) (10) (9) (8) (7) (6) (5) (4) (3) (2) (1) (0)</div></div></div></body></html>");
        return content.toString();
    }

    /**
     * 功能描述: 获取字符串.
     *
     * @return
     */
    private static String getMsg() {
        // Loads the localized retry label shown beside the countdown.
        return ResManager.loadKDString("重新获取", "AdmForgetPwdPlugin_9", "scm-adm-formplugin", new Object[0]);
    }


    /**
     * 功能描述:注册信息更新.
     *
     * @param dataEntities
     * @return
     */
    public static void updateEnterpriseNames(DynamicObject[] dataEntities) {
        // Maps each registration id to the new company name, credit code, contact and phone; a
        // repeated id keeps the last entity's values.
        Map<String, Map<String,String>> supplierMap = new HashMap<>(20);
        for (DynamicObject obj : dataEntities) {
            Map<String,String> modifyMap = new HashMap<>(10);
            modifyMap.put("name", obj.getString("name"));
            modifyMap.put("code", obj.getString("societycreditcode"));
            modifyMap.put("linkman",obj.getString("linkman"));
            modifyMap.put("phone", obj.getString("phone"));
            supplierMap.put(obj.getString("id"),modifyMap);
        }
        if (!supplierMap.isEmpty()) {
            String selects = "id,enterprise,creditno,name,number,supplierregid";
            // Loads the supplier users whose supplierregid is one of the ids, then copies name to
            // enterprise, code to creditno, linkman to name and phone to number for each user
            // whose id matches.
            DynamicObject[] supplierUsers = BusinessDataServiceHelper.load("srm_user",selects, new QFilter[]{new QFilter("supplierregid","in",supplierMap.keySet())});
            for (DynamicObject supplierUser : supplierUsers) {
                for (Map.Entry<String, Map<String, String>> entry : supplierMap.entrySet()) {
                    if (entry.getKey().equals(supplierUser.getString("supplierregid"))) {
                        supplierUser.set("enterprise", entry.getValue().get("name"));
                        supplierUser.set("creditno", entry.getValue().get("code"));
                        supplierUser.set("name",entry.getValue().get("linkman"));
                        supplierUser.set("number",entry.getValue().get("phone"));
                    }
                }
            }
            OperateOption option = OperateOption.create();
            // Saved with isStrict set to false; with an empty input array the map stays empty and
            // nothing is loaded or saved.
            option.setVariableValue("isStrict", String.valueOf(false));
            SaveServiceHelper.update(supplierUsers, option);
        }
    }
}
