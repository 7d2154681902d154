/*
 * Configures the skin-support library once the application starts: onCreate runs the parent's
 * setup and then initSkin. initSkin registers an external skin loader and three view inflaters on
 * the manager, turns on skinned status-bar colour but not the window background, and loads the
 * skin.
 */
package com.priratix.global;

import androidx.appcompat.app.AppCompatDelegate;

import app.skin.ExternalSkinLoader;

import com.brivofen.ptutu.global.KFTApplication;

import skin.support.SkinCompatManager;

public class PTTApp extends KFTApplication {
    private void initSkin() {
        // 皮肤管理器配置
        SkinCompatManager skinManager = SkinCompatManager.withoutActivity(KFTApplication.getInstance());
        skinManager.addStrategy(new ExternalSkinLoader());
        skinManager.addInflater(new skin.support.app.SkinAppCompatViewInflater());
        skinManager.addInflater(new skin.support.design.app.SkinMaterialViewInflater());
        skinManager.addInflater(new skin.support.constraint.app.SkinConstraintViewInflater());
        skinManager.setSkinStatusBarColorEnable(true);
        skinManager.setSkinWindowBackgroundEnable(false);
        skinManager.loadSkin();
        // Lets AppCompat inflate vector drawables that are referenced from other resources on
        // older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //皮肤框架初始化
        initSkin();
    }
}
