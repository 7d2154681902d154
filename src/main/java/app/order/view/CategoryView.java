/*
 * View contract that receives cart information to display, and is told when one category moves
 * relative to another, with both categories passed in.
 */
package app.order.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.buyer.bean.CartInfo;
import com.priratix.db.litepal.ECategory;

public interface CategoryView extends BaseView {
    /**
     * 初始化购物车列表数据及分类列表
     *
     * @param cartInfo
     */
    void showCartInfo(CartInfo cartInfo);

    /**
     * 分类拖动，刷新购物车右侧商品列表
     *
     * @param fromItem
     * @param itemData
     */
    void onCategoriesMoved(ECategory fromItem, ECategory itemData);

}
