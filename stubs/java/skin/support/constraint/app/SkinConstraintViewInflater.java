// Stand-in for skin-support's skin.support.constraint.app.SkinConstraintViewInflater: the ConstraintLayout inflater; the platform inflates them from the app's resources.
package skin.support.constraint.app;

import skin.support.app.SkinLayoutInflater;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
}
