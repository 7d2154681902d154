/*
 * Seven price levels whose labels differ from some constant names: Unit, Bag, BigBag and Box carry
 * Price1 to Price4.
 */
package app.model.enums;

public enum PriceLevel {

    Unit("Price1", 0),
    Bag("Price2", 1),
    BigBag("Price3", 2),
    Box("Price4", 3),
    Price5("Price5", 4),
    Price6("Price6", 5),
    Promo("Promo", 6);

    private String label;
    private int index;

    PriceLevel(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        // Uses the label, not the constant name, e.g. Box formats as "3_Price4".
        return index + "_" + label;
    }

}
