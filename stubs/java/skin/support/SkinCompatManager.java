// Stand-in for skin-support's skin.support.SkinCompatManager: loads the saved skin package through its loader and applies it to activities.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.Map;
import java.util.WeakHashMap;

import skin.support.app.SkinLayoutInflater;
import skin.support.widget.SkinCompatSupportable;

/**
 * The skin name and loader type are read from the "meta-data" preferences ("skin-name",
 * "skin-strategy"). Without a saved skin, or when the loader finds no package, the app's own
 * resources stay in use. A loaded skin gives the status bar (and, if enabled, the window
 * background) its resource of the same name as the theme's, and calls applySkin on activities
 * that support it, each once per load, when resumed.
 */
public class SkinCompatManager implements Application.ActivityLifecycleCallbacks {

    private static SkinCompatManager instance;
    private final Application application;
    private final SparseArray<SkinLoaderStrategy> strategies = new SparseArray<>();
    private final Map<Activity, Integer> applied = new WeakHashMap<>();
    private boolean statusBarColorEnable = true;
    private boolean windowBackgroundEnable = true;
    private Resources skin;
    private String skinPackage;
    private int loads;

    private SkinCompatManager(Application application) {
        this.application = application;
    }

    public static SkinCompatManager withoutActivity(Application application) {
        if (instance == null) {
            instance = new SkinCompatManager(application);
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public SkinCompatManager addStrategy(SkinLoaderStrategy strategy) {
        strategies.put(strategy.getType(), strategy);
        return this;
    }

    /** Views are inflated by the platform from the app's layouts; a skin reaches them via applySkin. */
    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        // The inflater is dropped. In skin-support each one turns inflated widgets into skin-aware
        // views that recolor on every skin change.
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        statusBarColorEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        windowBackgroundEnable = enable;
        return this;
    }

    /**
     * Loads on the calling thread, whereas skin-support runs the load in an AsyncTask and notifies
     * its observers when done.
     */
    public void loadSkin() {
        SharedPreferences prefs = application.getSharedPreferences("meta-data", Context.MODE_PRIVATE);
        String name = prefs.getString("skin-name", "");
        SkinLoaderStrategy strategy = strategies.get(prefs.getInt("skin-strategy", -1));
        String path = name.isEmpty() || strategy == null ? null : strategy.loadSkinInBackground(application, name);
        if (path == null) {
            return;
        }
        PackageManager pm = application.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null) {
            return;
        }
        ApplicationInfo appInfo = info.applicationInfo;
        appInfo.sourceDir = path;
        appInfo.publicSourceDir = path;
        try {
            skin = pm.getResourcesForApplication(appInfo);
            skinPackage = info.packageName;
            loads++;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (skin == null || Integer.valueOf(loads).equals(applied.get(activity))) {
            return;
        }
        applied.put(activity, loads);
        int id = statusBarColorEnable ? skinId(activity, android.R.attr.statusBarColor) : 0;
        if (id != 0) {
            activity.getWindow().setStatusBarColor(skin.getColor(id, null));
        }
        id = windowBackgroundEnable ? skinId(activity, android.R.attr.windowBackground) : 0;
        if (id != 0) {
            activity.getWindow().setBackgroundDrawable(skin.getDrawable(id, null));
        }
        if (activity instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) activity).applySkin();
        }
    }

    /** The skin's resource with the type and name of the one the activity's theme attribute uses, or 0. */
    private int skinId(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        if (!activity.getTheme().resolveAttribute(attr, value, true) || value.resourceId == 0) {
            return 0;
        }
        Resources res = activity.getResources();
        return skin.getIdentifier(res.getResourceEntryName(value.resourceId), res.getResourceTypeName(value.resourceId), skinPackage);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /** Finds a skin package by name; getType is its key for the saved "skin-strategy". */
    public interface SkinLoaderStrategy {
        /** The skin package file for the name, or null when there is none. */
        String loadSkinInBackground(Context context, String skinName);

        int getType();
    }
}
