/*
 * Package units with a label equal to the constant name and an index that follows declaration
 * order, readable through getIndex.
 */
package app.model.enums;

public enum PackageUnit {
    Unit("Unit", 0),
    Bag("Bag", 1),
    BigBag("BigBag", 2),
    Box("Box", 3),
    Single("Single", 4);

    private String label;
    private int index;

    PackageUnit(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        // Formats as index_label, e.g. Box gives "3_Box".
        return index + "_" + label;
    }
}
