/*
 * Display themes with labels equal to their names and indexes 0 to 2.
 */
package app.model.enums;

public enum Theme {

    Default("Default", 0),
    Night("Night", 1),
    Christmas("Christmas", 2);
    private String label;

    private int index;

    Theme(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        // Formats as index_label, e.g. Night gives "1_Night"; there is no index getter.
        return index + "_" + label;
    }
}
