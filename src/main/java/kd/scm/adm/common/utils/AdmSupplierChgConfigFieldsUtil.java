/*
 * Reads the enabled rows of the supplier change configuration and turns their entry values into
 * lookup structures. One structure maps source fields to target fields, and two map old and new
 * attachment fields to each other. Another maps new attachment fields to their advconapname, and
 * the last is a set of configured field names. Every method runs its own query through
 * queryConfig, so each call reflects the configuration at that moment. Rows with a blank value in
 * either column are skipped.
 */
package kd.scm.adm.common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AdmSupplierChgConfigFieldsUtil {
	
	/**
	 * 获取要变更的字段 map
	 */
	public static Map<String, ArrayList<String>> getChgFieldsMap() {
		Map<String, ArrayList<String>> chgFieldsMap = new HashMap<>();
		String selects = "id,number,entryentity.sourcefield,entryentity.targetfield";
		DynamicObjectCollection query = queryConfig(selects);
		// Each returned row carries one entry's values, so the same source field can appear on
		// several rows.
		for (DynamicObject entryRow : query) {
			String sourcefield = entryRow.getString("entryentity.sourcefield");
			String targetfield = entryRow.getString("entryentity.targetfield");
			// Targets collect in row order and repeats are kept; rows (a,x), (a,y), (b,z) give
			// {a=[x,y], b=[z]}.
			if (StringUtils.isNotBlank(sourcefield) && StringUtils.isNotBlank(targetfield)) {
				ArrayList<String> strings = chgFieldsMap.get(sourcefield);
				if (strings != null) {
					strings.add(targetfield);
					chgFieldsMap.put(sourcefield, strings);
				} else {
					ArrayList<String> targetfieldList = new ArrayList<>(10);
					targetfieldList.add(targetfield);
					chgFieldsMap.put(sourcefield, targetfieldList);
				}
			}
		}
		return chgFieldsMap;
	}
	
	/**
	 * 获取附件字段变更map
	 * 
	 * @param flag flag = true key存放oldattachment字段,value存放newattachment字段;
	 *             flag = false key存放newattachment字段,value存放oldattachment字段
	 */
	public static Map<String, String> getChgAttachFieldsMap(boolean flag) {
		Map<String, String> chgFieldsMap = new HashMap<>();
		String selects = "id,number,entryentity1.oldattachment,entryentity1.newattachment";
		DynamicObjectCollection query = queryConfig(selects);
		for (DynamicObject entryRow : query) {
			String oldattachment = entryRow.getString("entryentity1.oldattachment");
			String newattachment = entryRow.getString("entryentity1.newattachment");
			if (StringUtils.isNotBlank(oldattachment) && StringUtils.isNotBlank(newattachment)) {
				// For the row (o1,n1), true gives {o1=n1} and false gives {n1=o1}; if a key
				// repeats, the row read last wins.
				if (flag) {
					chgFieldsMap.put(oldattachment, newattachment);
				} else {
					chgFieldsMap.put(newattachment, oldattachment);
				}
			}
		}
		return chgFieldsMap;
	}

	/**
	 * 获取附件字段map：key存放newattachment字段,value存放advconapname
	 */
    public static Map<String, String> getChgAttachAdvconapMap() {
        Map<String, String> chgFieldsMap = new HashMap<>();
        String selects = "id,number,entryentity1.newattachment,entryentity1.advconapname";
        DynamicObjectCollection query = queryConfig(selects);
        for (DynamicObject entryRow : query) {
            String newattachment = entryRow.getString("entryentity1.newattachment");
            String advconapname = entryRow.getString("entryentity1.advconapname");
            // If the same newattachment appears on several rows, the last row read sets its
            // advconapname.
            if (StringUtils.isNotBlank(newattachment) && StringUtils.isNotBlank(advconapname)) {
                chgFieldsMap.put(newattachment, advconapname);
            }
        }
        return chgFieldsMap;
    }
	
    /**
     * 取正式供应商表，新增的附件字段
     */
    public static Set<String> getNewAttachFields() {
        String selects = "id,number,entryentity1.newattachment";
        String field = "entryentity1.newattachment";
        return getConfigFieldsSet(selects,field);
    }

    /**
     * The field must be among the selected columns; the set drops duplicate names and blanks.
     */
    public static Set<String> getConfigFieldsSet(String selects,String field) {
        Set<String> result = new HashSet<>(16);
        DynamicObjectCollection query = queryConfig(selects);
        for (DynamicObject entryRow : query) {
            String fieldname = entryRow.getString(field);
            if (StringUtils.isNotBlank(fieldname)) {
                result.add(fieldname);
            }
        }
        return result;
    }

    /**
     * Only configuration rows whose enable is "1" are returned.
     */
    private static DynamicObjectCollection queryConfig(String selects) {
        return QueryServiceHelper.query("pbd_supchgcfmparam", selects,
                new QFilter[] { new QFilter("enable", "=", "1") });
    }

}
