// Stand-in for the sibling application's library: the audit status of a supplier registration.
package kd.scm.common.enums;

public enum SrmSupplierStatusEnum {
    INITIAL
}
