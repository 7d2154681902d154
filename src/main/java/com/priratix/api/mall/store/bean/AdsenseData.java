/*
 * Maps a reply whose resource array lists one slot's ads.
 */
package com.priratix.api.mall.store.bean;

import java.util.List;

/**
 * Reply of the adsense endpoint: the resources placed in one ad slot.
 */
public class AdsenseData {
    public List<AdsenseResourceBean> resource;
}
