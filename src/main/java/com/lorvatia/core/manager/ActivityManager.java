/*
 * Keeps no state; getInstance forwards to AppUtil.getAppManager, so both names share one manager.
 */
package com.lorvatia.core.manager;

import com.brivofen.core.util.AppUtil;

/**
 * The open activities: the one list AppUtil keeps, so either closes all of them at once.
 */
public class ActivityManager {

    public static AppUtil getInstance() {
        return AppUtil.getAppManager();
    }
}
