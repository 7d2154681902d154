/*
 * Pairs a success flag with mall store settings and error data.
 */
package com.priratix.bean;

import com.lorvatia.core.api.ErrData;
import com.brivofen.ptutu.dao.AppMallStoreSettings;

public class AppSettingResult {
    public boolean success;
    public AppMallStoreSettings settings;
    public ErrData errData;
}
