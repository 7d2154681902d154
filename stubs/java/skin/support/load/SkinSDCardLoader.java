// Stand-in for skin-support's skin.support.load.SkinSDCardLoader: finds a skin package file at the path a subclass gives.
package skin.support.load;

import android.content.Context;

import java.io.File;

import skin.support.SkinCompatManager;

public abstract class SkinSDCardLoader implements SkinCompatManager.SkinLoaderStrategy {

    @Override
    public String loadSkinInBackground(Context context, String skinName) {
        String path = getSkinPath(context, skinName);
        // Returns the path, whereas skin-support's loader sets up the resources itself and returns
        // the name.
        return new File(path).isFile() ? path : null;
    }

    protected abstract String getSkinPath(Context context, String skinName);
}
