/*
 * Request kinds, each with a label and a numeric value read through getValue; NONE uses 1000,
 * apart from the run 0 to 6.
 */
package app.model.enums;

public enum RequestType {

    /**
     * toString uses the label, so this constant prints as "0_ORDER_EPR".
     */
    ORDER_ERP( "ORDER_EPR", 0),
    ORDER_ONE( "ORDER_ONE", 1),

    LOGIN_ERP( "LOGIN_ERP", 2),
    LOGIN_ONE( "LOGIN_ONE", 3),
    ADD_STORE( "ADD_STORE", 4),
    ADD_STORE_ONE( "ADD_STORE_ONE", 5),

    LOGIN_PTU2( "LOGIN_PTU2", 6),

    NONE( "NONE", 1000);

    private String label;
    private int value;

    RequestType(String label, int value) {
        this.label = label;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value + "_" + label;
    }

}
