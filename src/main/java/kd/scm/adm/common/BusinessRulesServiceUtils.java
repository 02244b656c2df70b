/*
 * Refills a bill from business rules after its name or org changes. The current values go to the
 * pbd IBusinessRulesService input service, and the returned object's header fields and entry rows
 * are written back into the model. The touched fields are then refreshed on the view. The model is
 * put into init mode with beginInit before the service call, and each return path after that point
 * calls endInit first.
 */
package kd.scm.adm.common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleDynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.EntityType;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.util.CollectionUtils;

import org.apache.commons.lang.StringUtils;

public class BusinessRulesServiceUtils {
    private static Log log = LogFactory.getLog(BusinessRulesServiceUtils.class);

    /**
     * 功能描述: 规则填充.
     *
     * @param view         视图
     * @param model        模型
     * @param propertyName 属性名称
     * @param oldValue     旧值
     */
    public static void input(IFormView view, IDataModel model, String propertyName, Object oldValue) throws IOException {
        // The current request language picks which locale row of the old name is compared.
        String localeId =  RequestContext.get().getLang().name();

        DynamicObject dataEntity = model.getDataEntity();
        ILocaleString newNameValue = dataEntity.getLocaleString("name");
        // Nothing is filled when the bill has no name in the current language, an empty name, or
        // no org.
        if (Objects.isNull(newNameValue)) {
            return;
        }

        String newStr = newNameValue.getLocaleValue();
        if (StringUtils.isEmpty(newStr)) {
            return;
        }
        DynamicObject org = dataEntity.getDynamicObject("org");
        if(org == null) {
            return;
        }
        //判断是否旧值新值是否相同,相同就不执行
        if (propertyName.equals("name")) {
            // A name edit whose new text equals the old value in the current language stops here,
            // so the service is not called for an unchanged name.
            if (Objects.nonNull(oldValue)) {
                LocaleDynamicObjectCollection oldValueLocal = (LocaleDynamicObjectCollection) oldValue;
                //获取旧值
                DynamicObject orCreateItemByLocaleId = oldValueLocal.getOrCreateItemByLocaleId(localeId);
                if ( orCreateItemByLocaleId != null) {
                    String oldStr =orCreateItemByLocaleId.getString("name");
                    if (newStr.equals(oldStr)) {
                        return;
                    }
                }
            }
        }
        // An org change to the same primary key stops here too; for any other propertyName neither
        // check runs and the service is always called.
        if (propertyName.equals("org")) {
            if (Objects.nonNull(oldValue)) {
                DynamicObject orgOld = (DynamicObject) oldValue;
                if (orgOld != null) {
                    Object pkValue = org.getPkValue();
                    Object orgOldPkValue = orgOld.getPkValue();
                    if (pkValue.equals(orgOldPkValue)) {
                        return;
                    }
                }

            }
        }

        // The org primary key must be a Long for this cast; the entity type name is passed as the
        // bill id for the rule lookup.
        Long orgId = (Long) org.getPkValue();
        model.beginInit();
        String billId = model.getDataEntityType().getName();
        //调用填充类接口
        Object result = DispatchServiceHelper.invokeBizService("scm", "pbd",
                "IBusinessRulesService",
                "input", new Object[]{orgId, billId, "input", dataEntity});
        log.info("调用填充类接口返回");
        Map<String, Object> map = (Map<String, Object>) result;
        Object success = map.get("success");
        log.info("调用填充类接口返回,success={}",success);
        // Only a success value equal to Boolean true together with a DynamicObject in data leads
        // to filling; any other reply just leaves init mode.
        if (success != null && success.equals(true)) {
            Object dataObj = map.get("data");
            if (!(dataObj instanceof DynamicObject)) {
                model.endInit();
                return;
            }
            DynamicObject data = (DynamicObject) dataObj;
            List<String> propNames = new ArrayList<>(8);
            DataEntityPropertyCollection properties = model.getDataEntityType().getProperties();
            for (IDataEntityProperty iDataEntityProperty : properties) {
                String propName = iDataEntityProperty.getName();
                // The property that triggered the call is skipped so its new value is not
                // overwritten, and null values in the reply leave existing fields untouched.
                if (propName.equals(propertyName)) {
                    continue;
                }

                Object value = data.get(propName);
                if (value != null) {
                    model.setValue(propName, value);
                    propNames.add(propName);
                }
            }
            //分录 判空,批建分录
            Map<String, EntityType> allEntities = model.getDataEntityType().getAllEntities();
            for (Map.Entry<String, EntityType> entry : allEntities.entrySet()) {
                String key = entry.getKey();
                // Entries are copied only when the reply holds the entry with at least one row;
                // each row's properties are set in the TableValueSetter at that row's index, for
                // example the second row at index 1.
                if (data.containsProperty(key)) {
                    DynamicObjectCollection dyc = data.getDynamicObjectCollection(key);
                    if (CollectionUtils.isNotEmpty(dyc)) {
                        TableValueSetter vs = new TableValueSetter(new String[0]);
                        int rowindex = 0;
                        for (DynamicObject dy : dyc) {
                            DataEntityPropertyCollection entryproperties = dy.getDataEntityType().getProperties();
                            for (IDataEntityProperty iDataEntityProperty : entryproperties) {
                                String propName = iDataEntityProperty.getName();
                                vs.set(propName, dy.get(propName), rowindex);
                            }
                            rowindex++;
                        }
                        //删除之前的数据，batchCreateNewEntryRow是追加，不是替换
                        AbstractFormDataModel modelvs = (AbstractFormDataModel) model;
                        modelvs.deleteEntryData(key);
                        modelvs.batchCreateNewEntryRow(key, vs);
                        propNames.add(key);
                    }
                }
            }

            // The view refresh happens after endInit and only for header fields that received a
            // value and for rebuilt entries.
            model.endInit();
            for (String key : propNames) {
                view.updateView(key);
            }
        } else {
            model.endInit();
        }
    }
}
