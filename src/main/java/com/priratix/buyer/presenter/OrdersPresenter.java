/*
 * Order-list presenter whose behaviour comes entirely from BaseListPresenter.
 */
package com.priratix.buyer.presenter;

import com.lorvatia.core.baselist.BaseListPresenter;

public class OrdersPresenter extends BaseListPresenter {
}
