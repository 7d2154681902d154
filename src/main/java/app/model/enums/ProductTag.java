/*
 * Product tags with lowercase labels and indexes 0 to 4; getLabel returns the lowercase form.
 */
package app.model.enums;

public enum ProductTag {

    New("new", 0),
    Recommend("recommend", 1),
    Promo("promo", 2),
    Special("special", 3),
    SORT("sort", 4);
    private String label;
    private int index;

    ProductTag(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        // Formats as index_label, e.g. SORT gives "4_sort".
        return index + "_" + label;
    }
}
