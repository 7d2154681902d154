/*
 * Pairs the inherited string value with an ImageInfo entity, in the same shape as
 * CurrencySettings.
 */
package com.brivofen.api.bean.settings;

import com.brivofen.api.bean.ImageInfo;

public class ImageSettings extends BaseSettings {

    public ImageInfo entity;

}
