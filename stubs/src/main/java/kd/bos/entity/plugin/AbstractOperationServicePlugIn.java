// Stand-in for the host platform: an operation plug-in, and the host's run of the operation.
package kd.bos.entity.plugin;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public abstract class AbstractOperationServicePlugIn {
    public void onPreparePropertys(PreparePropertysEventArgs e) {
    }

    public void onAddValidators(AddValidatorsEventArgs e) {
    }

    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
    }

    public void endOperationTransaction(EndOperationTransactionArgs e) {
    }

    // the host's order: prepare, validate, then the transaction on the bills with no error, saved; gives the errors
    public Map<DynamicObject, String> execute(DynamicObject... bills) {
        onPreparePropertys(new PreparePropertysEventArgs());
        AddValidatorsEventArgs validators = new AddValidatorsEventArgs();
        onAddValidators(validators);
        ExtendedDataEntity[] entities = Arrays.stream(bills).map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new);
        Map<DynamicObject, String> errors = new LinkedHashMap<>();
        for (AbstractValidator validator : validators.getValidators()) {
            validator.setDataEntities(entities);
            validator.validate();
            validator.getErrors().forEach((entity, message) -> errors.put(entity.getDataEntity(), message));
        }
        DynamicObject[] passed = Arrays.stream(bills).filter(bill -> !errors.containsKey(bill)).toArray(DynamicObject[]::new);
        beginOperationTransaction(new BeginOperationTransactionArgs(passed));
        // No database transaction surrounds these steps here, unlike the platform, where the save
        // and both transaction events run inside one transaction.
        SaveServiceHelper.save(passed);
        endOperationTransaction(new EndOperationTransactionArgs());
        return errors;
    }
}
