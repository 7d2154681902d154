/*
 * Three currency slots, each holding a label equal to its constant name and an index.
 */
package app.model.enums;

public enum CurrencyType {

    BaseCurrency("BaseCurrency", 0),//基础币种
    SecondCurrency("SecondCurrency", 1),
    ThirdCurrency("ThirdCurrency", 2);
    private String label;
    private int index;

    CurrencyType(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        // Formats as index_label, e.g. ThirdCurrency gives "2_ThirdCurrency"; there is no index
        // getter, so only this string exposes the index.
        return index + "_" + label;
    }
}
