/*
 * Describes one filter group: a title, a type constant, and its selectable options.
 */
package com.priratix.buyer.bean

data class OrderFilterData(
    val title: String,
    val type: Int,
    val menuList: List<OrderFilterItemData>
) {
    companion object {
        const val TYPE_PAY_STATE = 0
        const val TYPE_ORDER_STATE = 1
    }
}
