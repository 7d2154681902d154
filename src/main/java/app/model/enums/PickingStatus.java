/*
 * Picking and delivery stages from NotPicked to Received, with indexes 0 to 4 in declaration
 * order; getLabel and getValue return the same label.
 */
package app.model.enums;

public enum PickingStatus {

    NotPicked("NotPicked", 0),
    Picking("Picking", 1),
    Picked("Picked", 2),
    Shipping("Shipping", 3),
    Received("Received", 4);
    private String label;
    private int index;

    PickingStatus(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return label;
    }

    @Override
    public String toString() {
        // Formats as index_label, e.g. Shipping gives "3_Shipping".
        return index + "_" + label;
    }
}
