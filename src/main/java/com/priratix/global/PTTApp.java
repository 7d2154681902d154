package com.priratix.global;

import androidx.appcompat.app.e_2;

import app.skin.ExternalSkinLoader;

import com.brivofen.ptutu.global.KFTApplication;

import i.a.b;

/**
 * Application subclass that sets up the skin framework once the base application has finished its
 * own startup.
 */
public class PTTApp extends KFTApplication {
    private void initSkin() {
        // 皮肤管理器配置
        b skinManager = b.C(KFTApplication.getInstance());
        skinManager.j(new ExternalSkinLoader());
        skinManager.i(new skin.support.app.b());
        skinManager.i(new i.a.g.e.a());
        skinManager.i(new i.a.e.b.a());
        skinManager.B(true);
        skinManager.A(false);
        skinManager.w();
        e_2.z(true);
    }

    @Override
    public void onCreate() {
        // Base setup must run first, since the skin manager is built from
        // KFTApplication.getInstance().
        super.onCreate();
        //皮肤框架初始化
        initSkin();
    }
}
