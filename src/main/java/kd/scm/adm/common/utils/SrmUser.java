/*
 * Holds one srm_user query row as a map keyed by field name, with typed getters for the enable
 * flag and the status.
 */
package kd.scm.adm.common.utils;

import java.util.HashMap;

import kd.bos.algo.Row;
import kd.scm.common.enums.BillStatusEnum;

public class SrmUser extends HashMap<String, Object> {

    public SrmUser(Row row){
        this.put("id", row.getLong("id"));
        this.put("name", row.getString("name"));
        this.put("number", row.getString("number"));
        this.put("enterprise", row.get("enterprise"));
        this.put("status", row.getString("status"));
        this.put("enable", row.getBoolean("enable"));
    }

    public boolean isEnabled(){
        // Unboxes the stored flag, so a null enable value throws here.
        return  (Boolean)this.get("enable");
    }

    public BillStatusEnum getBillStatus(){
        String status = (String)this.get("status");
        // Converts the stored status string with BillStatusEnum.fromVal.
        return BillStatusEnum.fromVal(status);
    }
}
