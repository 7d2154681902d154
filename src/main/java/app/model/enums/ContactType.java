/*
 * Contact channels, each with a text label and a numeric index; getLabel and getValue both return
 * the label.
 */
package app.model.enums;

public enum ContactType {

    CellPhone("cellPhone", 0),
    CellEmail("cellEmail", 1);
    private String label;
    private int index;

    ContactType(String label, int index) {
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
        // Formats as index_label, e.g. CellEmail gives "1_cellEmail".
        return index + "_" + label;
    }
}
