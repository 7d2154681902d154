/*
 * Pairs the inherited string value with the Currency entity it refers to; SystemSettings uses it
 * for its currency slots and list.
 */
package com.brivofen.api.bean.settings;

import com.brivofen.api.bean.store.Currency;

public class CurrencySettings extends BaseSettings {

    public Currency entity;
}
