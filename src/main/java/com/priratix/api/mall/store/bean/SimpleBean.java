/*
 * A small serializable id and name pair that other beans can embed.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

/**
 * Id and name of a referenced record, such as a product's category.
 */
public class SimpleBean implements Serializable {
    public long id;
    public String name;
}
