package app.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions through a headless fragment and reports true only when all of them
 * are granted. Nothing is asked until subscribe.
 */
public class PermissionRequest {
    private final FragmentActivity activity;
    private String[] permissions;

    public PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionRequest request(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Permissions already granted are not asked again; if none is missing the callback runs at once.
     */
    public void subscribe(Callback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            deliver(callback, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionRequest").commitNow();
    }

    static void deliver(Callback callback, boolean granted) {
        try {
            callback.onResult(granted);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    public interface Callback {
        void onResult(Boolean granted) throws Throwable;
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        Callback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreates keeps the first request's pending answer; it asks
            // nothing again.
            if (savedInstanceState == null) requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            boolean granted = results.length > 0;
            for (int r : results) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A recreated fragment has no callback: its screen was rebuilt and asks anew.
            if (callback != null) deliver(callback, granted);
        }
    }
}
