// Stand-in for skin-support's skin.support.design.app.SkinMaterialViewInflater: the Material design widgets inflater; the platform inflates them from the app's resources.
package skin.support.design.app;

import skin.support.app.SkinLayoutInflater;

public class SkinMaterialViewInflater implements SkinLayoutInflater {
}
