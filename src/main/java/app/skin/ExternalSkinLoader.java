/*
 * Resolves a skin name to a file of that name inside the /Android/skins directory from
 * FileUtil.getDir, and reports Integer.MAX_VALUE as this loader's type.
 */
package app.skin;

import android.content.Context;

import com.lorvatia.core.utils.FileUtil;

import skin.support.load.SkinSDCardLoader;

import java.io.File;

/**
 * 从 /Android/skins 目录加载皮肤包
 */
public class ExternalSkinLoader extends SkinSDCardLoader {
    @Override
    protected String getSkinPath(Context context, String skinName) {
        File fileDir = FileUtil.getDir(context, "/Android/skins");
        return new File(fileDir, skinName).getAbsolutePath();
    }

    // 自定义加载策略的类型标识
    @Override
    public int getType() {
        return Integer.MAX_VALUE;
    }
}
