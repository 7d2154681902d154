/*
 * Runnable posted to the UI thread by MallSettingsCallback that passes the settings' slider image
 * list to the activity's showStoreBanner.
 */
package com.priratix.ui;

import com.brivofen.api.bean.settings.SystemSettings;

class SliderImagesUpdater implements Runnable {

    final MallSettingsCallback callback;
    final SystemSettings settings;
    SliderImagesUpdater(MallSettingsCallback callback, SystemSettings settings){
        this.callback = callback;
        this.settings = settings;
    }

    @Override
    public void run() {
        callback.loader.activity.showStoreBanner(settings.AppSliderImages);
    }
}
