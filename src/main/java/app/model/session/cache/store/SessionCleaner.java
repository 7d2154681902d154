/*
 * Clears the auth token held by the shared session client by setting it to null.
 */
package app.model.session.cache.store;

import com.priratix.api.sso.SessionApi;

/**
 * Drops the session token cached in memory; the next request reads it from the preferences again.
 */
public final class SessionCleaner {

    public static void clear() {
        SessionApi.getInstance().setAuthToken(null);
    }
}
