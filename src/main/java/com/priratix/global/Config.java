/*
 * Fetches update packages in the background, records which version was fetched, announces
 * completion by broadcast, hands a package to the system installer, and picks color resources for
 * the current theme. download and downloadPatch build a target file with apkPath and start a
 * DownFileAsyncTask, whose onPostExecute writes the version to prefs. instance() returns a new
 * Config on every call, but mContext is static and shared by all of them.
 */
package com.priratix.global;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.cordova.tuziERP.R;
import com.lorvatia.core.bean.UpdateEntity;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.global.KFTApplication;

import app.model.enums.Theme;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Config {

	SharePreferenceUtils prefs;
	/**
	 * setContext must be called before a full, non-patch download finishes, because onPostExecute
	 * calls sendBroadcast on this field.
	 */
	private static Context mContext;

	public Config(SharePreferenceUtils prefs) {
		this.prefs = prefs;
	}

	public static Config instance() {
		return new Config(SPManager.getInstance().getAppGlobal());
	}

	public void setContext(Context c) {
		mContext = c;
	}

	/**
	 * Builds the external storage root plus /Downloads/ plus the name, creating the folder first;
	 * for example, pos2.0_auto.apk ends up at the root's Downloads/pos2.0_auto.apk.
	 */
	public String apkPath(String apkName) {
		String AppPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File uploadDir = new File(AppPath + "/Downloads");
		uploadDir.mkdirs();

		AppPath = uploadDir.getAbsolutePath();
		AppPath += "/" + apkName;

		return AppPath;
	}

	private class DownFileAsyncTask extends AsyncTask<Object, Integer, File> {

		UpdateEntity updateEntity;

		String type;
		int versionCode;

		/**
		 * Arguments are positional: target path, URL, version code as text, type, and an optional
		 * UpdateEntity as the fifth. An IOException returns null, and onPostExecute then does
		 * nothing.
		 */
		@Override
		protected File doInBackground(Object... objs) {
			try {
				Log.e("QS_YX", objs[2] +"==="+objs[1]);
				if (objs.length == 5) {
					updateEntity = (UpdateEntity) objs[4];
				}
				type = (String) objs[3];
				versionCode = Integer.parseInt((String) objs[2]);
				File f = new File((String) objs[0]);

				if (!f.exists()) {

					if (!f.getParentFile().exists()) {
						f.getParentFile().mkdirs();
					}
					f.createNewFile();
				}

				byte[] buffer = new byte[2048];

				URL url = new URL((String) objs[1]);
				HttpURLConnection ucon = (HttpURLConnection) url
						.openConnection();
				ucon.setConnectTimeout(10000);

				ucon.connect();

				BufferedInputStream bis = new BufferedInputStream(
						ucon.getInputStream());
				FileOutputStream fos = new FileOutputStream(
						f.getAbsoluteFile());

				// total is a long so that total * 100 cannot overflow on large files; for example,
				// 1,000 of 4,000 bytes reports 25.
				long total = 0;
				long fileSize = ucon.getContentLength();
				int current;
				while ((current = bis.read(buffer)) != -1) {
					total += current;
					fos.write(buffer, 0, current);
					publishProgress((int) (total * 100 / fileSize));
				}
				fos.close();
				bis.close();
				ucon.disconnect();
				return f;
			} catch (IOException e) {
				Log.e("QS_YX", e.getMessage());
				return null;
			}
		}

		@Override
		protected void onPostExecute(File result) {
			super.onPostExecute(result);
			// A patch result broadcasts TinkerPatch with the file path and saves TinkerId. Any
			// other type saves the entity JSON and LastApkCode, then sends
			// ACTION_DOWN_APK_COMPLETE.
			if (result != null && result.exists()) {
				if (!StringUtils.isEmpty(type)
						&& type.equalsIgnoreCase("patch")) {
					Intent intent = new Intent("TinkerPatch");
					intent.putExtra("path", result.getAbsolutePath());
					KFTApplication.getInstance().sendBroadcast(intent);
					prefs.put("TinkerId", versionCode).commit();
				} else {
					if (updateEntity != null) {
						prefs.put("LastApkInfo", Json2Bean.toJsonFromBean(updateEntity));
					}
					prefs.put("LastApkCode", versionCode).commit();
					mContext.sendBroadcast(new Intent(AppConst.Action.ACTION_DOWN_APK_COMPLETE));
				}
			}

		}
	}

	/**
	 * Only full downloads are stored here, so starting one cancels the previous full download of
	 * the same instance. Patch tasks are never held here and so are never cancelled this way.
	 */
	private DownFileAsyncTask downTask;

	/**
	 * LastApkCode is written only after a successful full download, so a failed one is tried again
	 * on the next call. The lookup falls back to 0, so an entity with versionCode 0 is skipped
	 * when nothing has been stored yet.
	 */
	public void download(final UpdateEntity entity, String apkUrl) {
		//防止反复下载
		if (prefs.getInt("LastApkCode", 0) == entity.versionCode) {
			return;
		}
		String apkPath = apkPath("pos2.0_auto.apk");
		if (downTask != null) {
			downTask.cancel(true);
		}
		downTask = new DownFileAsyncTask();
		// The empty type is not equal to patch, so onPostExecute takes the full-download branch.
		downTask.execute(apkPath, apkUrl, entity.versionCode + "", "", entity);
	}


	public void downloadPatch(final UpdateEntity entity) {
		String apkPath = apkPath("pos_patch_signed.apk");
		new DownFileAsyncTask().execute(apkPath, entity.patch, entity.tinkerId + "", "patch", entity);
	}


	public void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a context that is not an Activity start the installer screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider",
					new File(path));

			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		}
		context.startActivity(intent);
	}


	/**
	 * 获取浅色or深色模式下颜色ID
	 */
	public int getColorId(String colorType) {
		String appTheme = ConfigManager.getInstance().getAppTheme();
		// Night theme gives white text and black status color; any other theme gives text_color
		// and colorPrimary. Any other colorType always gets black.
		if (colorType.equalsIgnoreCase("textColor")) {//文案
			return appTheme.equalsIgnoreCase(Theme.Night.getLabel()) ? R.color.white_color : R.color.text_color;
		} else if (colorType.equalsIgnoreCase("statusColor")
				&& !appTheme.equalsIgnoreCase(Theme.Night.getLabel())) {//主题色
			return R.color.colorPrimary;
		}
		return R.color.black;
	}

	/**
	 * 获取浅色or深色模式下菜单栏颜色ID
	 */
	public int getStatusColorId() {
		return getColorId("statusColor");
	}

	/**
	 * 获取浅色or深色模式下文案颜色ID
	 */
	public int getTextColor() {
		return getColorId("textColor");
	}

}
