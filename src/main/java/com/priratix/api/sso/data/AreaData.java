/*
 * Wraps the area list returned by SessionService.fetchInfo.
 */
package com.priratix.api.sso.data;

import com.priratix.api.sso.bean.AreaInfo;

import java.util.List;

/**
 * Phone areas returned by the SSO server.
 */
public class AreaData {
    public List<AreaInfo> list;
}
