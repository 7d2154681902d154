/*
 * One selectable filter option, with a key used for selection and a name to display.
 */
package com.priratix.buyer.bean

data class OrderFilterItemData(
    val key: String,
    val name: String
)
