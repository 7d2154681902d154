/*
 * Handles the main settings response. The slider image URLs and the startup advertisement images
 * are each saved to prefs as JSON and handed to the activity for caching under a paths key. When
 * the server sends none, the previously cached files are deleted and both keys are removed. Errors
 * and non-zero codes change nothing.
 */
package com.priratix.ui;

import android.content.Context;

import com.brivofen.api.bean.settings.SystemSettings;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class SystemSettingsCallback extends ProgressSubscriber<ResData<SystemSettings>> {

    final StoreBannerLoader loader;

    SystemSettingsCallback(StoreBannerLoader loader, Context context){
        super(context);
        this.loader = loader;
    }

    @Override
    protected void _onNext(ResData<SystemSettings> settingsResData, int post) {
        if (settingsResData.error.code == 0) {
            SystemSettings settings = settingsResData.data;
            if (ListUtils.isEmpty(settings.AppSliderImages)) {
                settings.AppSliderImages = new ArrayList<>();
            }

            // The activity's banner list is replaced by the server's list, even when that list is
            // empty.
            loader.activity.bannerPaths = settings.AppSliderImages;
            // A non-empty list stores its URLs under mainBannerUrls and caches the images under
            // mainBannerPaths with "slider" as the last argument.
            if (loader.activity.bannerPaths.size() > 0) {
                loader.prefs.put("mainBannerUrls", Json2Bean.toJsonFromBean(loader.activity.bannerPaths)).commit();
                loader.activity.cacheBannerImages(loader.activity.bannerPaths, "mainBannerPaths", "slider");
            } else {
                // With no slider images, each cached file listed under mainBannerPaths that still
                // exists is deleted before both keys are removed.
                List<String> paths = loader.activity.readStringList(loader.prefs, "mainBannerPaths");
                if (!ListUtils.isEmpty(paths)) {
                    for (String s : paths) {
                        File file = new File(s);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                loader.prefs.remove("mainBannerUrls")
                        .remove("mainBannerPaths")
                        .commit();
            }

            // Startup images follow the same rule using the appAdvUrls and appAdvPaths keys. Here
            // a null or empty list takes the delete path directly.
            if (!ListUtils.isEmpty(settings.AppRedAdvImages)) {
                loader.prefs.put("appAdvUrls", Json2Bean.toJsonFromBean(settings.AppRedAdvImages)).commit();
                loader.activity.cacheBannerImages(settings.AppRedAdvImages, "appAdvPaths", "ptu2_startup");
            } else {
                List<String> paths = loader.activity.readStringList(loader.prefs, "appAdvPaths");
                if (!ListUtils.isEmpty(paths)) {
                    for (String s : paths) {
                        File file = new File(s);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                loader.prefs.remove("appAdvUrls")
                        .remove("appAdvPaths")
                        .commit();
            }

        }
    }

    @Override
    protected void _onError(String message) {

    }
}
