/*
 * Payment states in the order not paid, paying, paid, each with a label that both getLabel and
 * getValue return.
 */
package app.model.enums;

public enum PaymentStatus {

    NotPaid("NotPaid", 0),
    Paying("Paying", 1),
    Paid("Paid", 2);
    private String label;
    private int index;

    PaymentStatus(String label, int index) {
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
        // Formats as index_label, e.g. Paying gives "1_Paying"; only this string exposes the
        // index.
        return index + "_" + label;
    }
}
