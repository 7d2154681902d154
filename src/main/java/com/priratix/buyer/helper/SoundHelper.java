/*
 * Plays feedback sounds through SoundPlayer only while the app-global "Sound" preference is on.
 * The preference counts as on when unset, and every play call reads it again.
 */
package com.priratix.buyer.helper;

import com.priratix.global.SPManager;

import app.cart.unit.SoundPlayer;

public class SoundHelper {

    public static boolean enableSound() {
        return SPManager.getInstance().getAppGlobal().getBoolean("Sound",true);
    }

    public static void playBeepSound() {
        if (enableSound()) {
            SoundPlayer.playBeep();
        }
    }

    public static void playSound(int index) {
        if (enableSound()) {
            SoundPlayer.playPlus(index);
        }
    }

    public static void playSuccessSound() {
        if (enableSound()) {
            SoundPlayer.playSuccess();
        }
    }
}
