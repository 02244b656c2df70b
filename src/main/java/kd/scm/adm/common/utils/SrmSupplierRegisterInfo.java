/*
 * Holds one supplier registration query row as a map keyed by field name. It copies the id,
 * number, creation time, status, audit status and audit date.
 */
package kd.scm.adm.common.utils;

import java.util.HashMap;

import kd.bos.algo.Row;

public class SrmSupplierRegisterInfo extends HashMap<String, Object> {

    public SrmSupplierRegisterInfo(Row row) {
        this.put("id", row.getLong("id"));
        this.put("number", row.getString("number"));
        this.put("createtime", row.get("createtime"));
        this.put("status", row.get("status"));
        this.put("auditstatus", row.get("auditstatus"));
        this.put("auditdate", row.get("auditdate"));
    }
    public String getNumber() {
        // Cast to String because the constructor stores the number with getString.
        return (String) this.get("number");
    }
}
