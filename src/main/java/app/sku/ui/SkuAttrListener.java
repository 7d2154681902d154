/*
 * Callback for a tap on a SKU attribute, giving its position and the attribute.
 */
package app.sku.ui;

import com.priratix.bean.SkuAttr;

public interface SkuAttrListener {
    void onSkuAttrClick(int attrPosition, SkuAttr skuAttr);
}
