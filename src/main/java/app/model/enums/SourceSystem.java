/*
 * Source systems ERP, APP and PTU, with indexes 0 to 2 in declaration order.
 */
package app.model.enums;

public enum SourceSystem {

    ERP("ERP", 0),
    APP("APP", 1),
    PTU("PTU", 2);
    private String label;
    private int index;

    SourceSystem(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        // Formats as index_label, e.g. PTU gives "2_PTU".
        return index + "_" + label;
    }

}
