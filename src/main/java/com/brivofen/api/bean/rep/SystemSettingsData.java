/*
 * Response that wraps a single SystemSettings object.
 */
package com.brivofen.api.bean.rep;

import com.brivofen.api.bean.settings.SystemSettings;

public class SystemSettingsData {
    public SystemSettings systemSettings;
}
