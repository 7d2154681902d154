/*
 * Regions with labels equal to their names; ONE takes index 100 instead of continuing after 2.
 */
package app.model.enums;

public enum Region {

    CN("CN", 0),
    EU("EU", 1),
    US("US", 2),
    ONE("ONE", 100);
    private String label;
    private int index;

    Region(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        // Formats as index_label, e.g. ONE gives "100_ONE".
        return index + "_" + label;
    }

}
