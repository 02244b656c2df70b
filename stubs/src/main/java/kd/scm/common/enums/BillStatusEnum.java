// Stand-in for the sibling application's library: the status of a bill.
package kd.scm.common.enums;

public enum BillStatusEnum {
    SAVE("A"), SUBMIT("B"), AUDIT("C");

    private final String val;

    BillStatusEnum(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }

    public static BillStatusEnum fromVal(String val) {
        for (BillStatusEnum status : values()) {
            if (status.val.equals(val)) {
                return status;
            }
        }
        return null;
    }
}
