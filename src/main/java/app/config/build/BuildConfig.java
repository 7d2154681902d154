package app.config.build;

/**
 * Flags of this build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
