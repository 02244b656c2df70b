/*
 * Service plugin for withdrawing a supplier registration. It loads the fields it needs, then
 * registers a validator. The validator adds an error to any record whose executeresult is "2" or
 * "3". Inside the operation transaction, each record's auditstatus is reset to the INITIAL status.
 */
package kd.scm.adm.common.utils;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.scm.common.enums.SrmSupplierStatusEnum;

/**
 * 
 * 供应商注册表单 撤回操作通用插件
 *
 */
public class AdmCommonUnSubmitOp extends AbstractOperationServicePlugIn {
	private Log log = LogFactory.getLog(this.getClass().getName());

	@Override
	public void onPreparePropertys(PreparePropertysEventArgs e) {
		// Each key is added only when it is absent, so these fields load even when the form does
		// not request them.
		List<String> fieldKeys = e.getFieldKeys();
		if (!fieldKeys.contains("biztype")) {
			e.getFieldKeys().add("biztype");
		}
		if (!fieldKeys.contains("auditopinion")) {
			e.getFieldKeys().add("auditopinion");
		}
		if (!fieldKeys.contains("auditstatus")) {
			e.getFieldKeys().add("auditstatus");
		}
		if (!fieldKeys.contains("supplier")) {
			e.getFieldKeys().add("supplier");
		}
		if (!fieldKeys.contains("aptitudeno")) {
			e.getFieldKeys().add("aptitudeno");
		}
		// executeresult is the value the validator checks.
		e.getFieldKeys().add("executeresult");
	}

	@Override
	public void beginOperationTransaction(BeginOperationTransactionArgs e) {
		super.beginOperationTransaction(e);
		DynamicObject[] validExtDataEntities = e.getDataEntities();
		for (DynamicObject obj : validExtDataEntities) {
			// Runs inside the operation's transaction, so the status change is saved along with
			// the withdrawal.
			obj.set("auditstatus", SrmSupplierStatusEnum.INITIAL);
		}
	}

	@Override
	public void onAddValidators(AddValidatorsEventArgs e) {
		super.onAddValidators(e);
		e.addValidator(new AbstractValidator() {
			// Checks one record at a time and logs its name and result before the check, so a
			// rejection can be traced back to that record.
			public void validate() {
				ExtendedDataEntity[] dataEntities = this.getDataEntities();
				for (int i = 0; i < dataEntities.length; i++) {
					ExtendedDataEntity dataEntity = dataEntities[i];
					DynamicObject data = dataEntity.getDataEntity();
					String executeresult = data.getString("executeresult");
					String name = data.getString("name");
					log.info("注册资料撤回时企业名称：@" + name + "执行结果为：@executeresult" + executeresult);
					// A result of "2" or "3" blocks withdrawal with the message that the
					// registration is still in approval; any other value, including null, passes.
					if ("2".equals(executeresult) || "3".equals(executeresult)) {
						log.info("注册资料撤回时企业名称：@" + name + "执行失败，无法撤回");
						this.addErrorMessage(dataEntity, ResManager.loadKDString("注册资料审批中，无法撤回。", "AdmCommonUnSubmitOp_0", "scm-adm-common", new Object[0]));
					}
				}

			}

		});

	}

	/**
	 * Left empty, so this plugin does no work at the end of the transaction.
	 */
	@Override
	public void endOperationTransaction(EndOperationTransactionArgs e) {
	}

}
