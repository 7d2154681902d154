// Stand-in for skin-support's skin.support.app.SkinAppCompatViewInflater: the AppCompat widgets inflater; the platform inflates them from the app's resources.
package skin.support.app;

public class SkinAppCompatViewInflater implements SkinLayoutInflater {
}
