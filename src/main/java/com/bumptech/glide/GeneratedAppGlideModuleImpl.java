/*
 * Each override forwards to one MyAppGlideModule instance, so options, registered components and
 * manifest parsing all follow that module. No modules are excluded.
 */
package com.bumptech.glide;

import android.content.Context;

import com.lorvatia.core.loader.glide.GlideRequestManager;
import com.lorvatia.core.loader.glide.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would generate (the build runs javac with -proc:none): Glide
 * looks this class up by name and so applies MyAppGlideModule and hands out GlideRequestManagers.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    /**
     * Takes a Context because Glide creates this class reflectively through a one-Context
     * constructor.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference fits RequestManagerFactory's build method, so every
        // RequestManager Glide creates here is a GlideRequestManager.
        return GlideRequestManager::new;
    }
}
