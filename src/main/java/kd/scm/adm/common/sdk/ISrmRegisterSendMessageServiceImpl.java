/*
 * Sends a verification code to an account by email or SMS, and stores the code in the supplied
 * cache under that account. The account is normalized first, and its format then picks the
 * channel. An email address gets a plain-text email. A valid phone number, or any value with a
 * hyphen, gets an SMS signed with a value read from application parameters. If the cache is null,
 * or the account matches neither format, nothing is stored or sent.
 */
package kd.scm.adm.common.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.cache.IAppCache;
import kd.bos.entity.param.AppParam;
import kd.bos.login.utils.MessageUtils;
import kd.bos.message.api.EmailInfo;
import kd.bos.servicehelper.message.MessageServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.sdk.scm.srm.extpoint.ISrmRegisterSendMessageService;

public class ISrmRegisterSendMessageServiceImpl implements ISrmRegisterSendMessageService {

	@Override
	public void sendMessage(IAppCache verifyCodeExpire,String account, String randomStr, String fun) {
		// Each text fills %1 with the code and %2 with the function name; the SMS and email
		// versions differ only in the channel they name.
		String msg = ResManager.loadResFormat(ResManager.loadKDString("验证码：%1。您正在使用短信验证码%2功能，该验证码仅用于身份验证，有效期5分钟，请勿泄露给他人使用。","AdmCommonUtils_9","scm-adm-common", new Object[0]),"AdmCommonUtils_0","scm-adm-common", new Object[]{randomStr,fun});
		String emailmsg = ResManager.loadResFormat(ResManager.loadKDString("验证码：%1。您正在使用邮箱验证码%2功能，该验证码仅用于身份验证，有效期5分钟，请勿泄露给他人使用。","AdmCommonUtils_10","scm-adm-common", new Object[0]),"AdmCommonUtils_1","scm-adm-common", new Object[]{randomStr,fun});
		// Drops the first three characters and keeps at most eleven more, so "+86" followed by
		// eleven digits becomes just those digits; the cached key uses this shortened account.
		if (account.contains("+86")) {
			account = account.substring(3, Math.min(14, account.length()));
		}
		// Expiry value passed to the cache along with each stored code.
		int verfyCodeExpireTime = 300;
		if (StringUtils.isEmail(account)) {
			if (null != verifyCodeExpire) {
				verifyCodeExpire.put(account, randomStr, verfyCodeExpireTime);
				EmailInfo emailInfo = new EmailInfo();
				emailInfo.setContentMimeType("TEXT");
				List<String> receivers = new ArrayList<>();
				receivers.add(account);
				emailInfo.setReceiver(receivers);
				emailInfo.setTitle(ResManager.loadResFormat(ResManager.loadKDString("邮箱%1验证码","AdmCommonUtils_7","scm-adm-common", new Object[0]),"AdmCommonUtils_7","scm-adm-common", new Object[]{fun}));
				emailInfo.setContent(emailmsg);
				MessageServiceHelper.sendEmail(emailInfo);
			}
		} else if ((StringUtils.isPhoneNumberValid(account) || account.contains("-"))
				&& (null != verifyCodeExpire)) {
			verifyCodeExpire.put(account, randomStr, verfyCodeExpireTime);
			AppParam appParam = new AppParam();
			appParam.setViewType("15");
			appParam.setAppId("XV1IC150UR4");
			appParam.setOrgId(OrgUnitServiceHelper.getRootOrgId());
			// Reads "codesignal" from the app parameters of the root org; signal stays null when
			// the map or the value is absent.
			Map<String, Object> systemMap = SystemParamServiceHelper.loadAppParameterFromCache(appParam);
			String signal = null;
			if (Objects.nonNull(systemMap)) {
				Object codesignal = systemMap.get("codesignal");
				if (Objects.nonNull(codesignal)) {
					signal = codesignal.toString();
				}
			}
			MessageUtils.sendMessage(account, msg, signal);
		}
	}

}
