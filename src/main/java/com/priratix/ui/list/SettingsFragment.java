/*
 * Builds the settings tab of the main screen: a profile header with an avatar, mall zone, version,
 * language, cache, preference switches, logout, and links to other screens. initView looks up
 * views from rootView and wires the click handlers. refreshProfile and updateMallZone fill text
 * from the global preferences and can be called again, and refreshProfile reruns on each onResume.
 * An avatar change starts from the edit overlay and goes to the gallery (request 6, after a
 * storage permission check) or the camera (request 7). onActivityResult then passes the file to
 * uploadAvatar, which uploads it, updates the profile and caches that profile as JSON under
 * "userProfile".
 */
package com.priratix.ui.list;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.LangBean;
import com.brivofen.api.bean.UserProfile;
import com.brivofen.core.LazyFragment;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.global.CoreApp;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.AppUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.util.glide.GlideCircleTransform;
import com.brivofen.core.util.glide.GlideUtil;
import com.brivofen.core.widget.CircleImageView;
import com.brivofen.core.widget.SwitchView;
import com.brivofen.core.widget.decoration.GridSpacingDecoration;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.ptutu.global.KFTConst;
import com.brivofen.ptutu.global.LocalDB;
import com.brivofen.widget.CommonDialog;
import com.priratix.global.ConfigManager;
import com.priratix.ui.LoadingActivity;
import com.priratix.buyer.activity.LoginActivity;
import com.priratix.ui.MainActivity;
import com.priratix.ui.UserAddressesActivity;
import com.priratix.ui.UserProfileActivity;
import com.priratix.ui.adapter.LanguageAdapter;
import com.priratix.ui.common.ImageLoader;
import com.priratix.ui.productchange.PicturePopupWindow;
import com.priratix.ui.purchase.PurchaseActivity;
import com.priratix.ui.shop.MallZonesActivity;

import app.api.AccountApi;
import app.api.StoreOrderApi;
import app.cart.unit.ApkChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.functions.Func1;

import app.base.result.ClearCacheResult;

/**
 * Lazy-loading fragment whose screen is built entirely in initView; lazyLoad is empty, so first
 * visibility fetches nothing beyond what initView and onResume read from preferences.
 */
@Deprecated
public class SettingsFragment extends LazyFragment {
    /**
     * Title and list inside the shared bottom sheet; initView inflates them once and the language
     * row reuses them each time it opens the sheet.
     */
    private RecyclerView sheetRecyclerView;
    private TextView sheetTitleView;

    private BottomSheetDialog bottomSheetDialog;
    /**
     * Language choices from KFTConst.Languages; a position in this list is the locale index that
     * setLocaleIndex stores.
     */
    private List<LangBean> languages;
    private LanguageAdapter languageAdapter;
    private TextView languageView;
    private ImageView languageIconView;

    private TextView cacheSizeView;
    private SwitchView soundSwitch;
    private SwitchView swipeSwitch;


    /**
     * Method reference target for the sheet's close icon; the View argument is unused but
     * View.OnClickListener's signature requires it.
     */
    private void closeBottomSheet(View v) {
        bottomSheetDialog.dismiss();
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * Ties a switch to a boolean in the global preferences under the given key. Each toggle
     * updates the switch and commits the new value at once. The initial state reads the key with a
     * default of true, so a key never written shows as on.
     */
    private void bindSwitch(SwitchView switchView, final String preFixKey) {
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                KFTApplication.getInstance().getGlobalPrefs().put(preFixKey, true).commit();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                KFTApplication.getInstance().getGlobalPrefs().put(preFixKey, false).commit();
            }
        });
        boolean isOpen = KFTApplication.getInstance().getGlobalPrefs().getBoolean(preFixKey, true);
        switchView.setOpened(isOpen);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_settings;
    }

    /**
     * Error from the latest upload or profile update, shared between the nested subscribers and
     * reset to null at the start of uploadAvatar; the outer subscriber counts only a non-null
     * error with code 0 as success.
     */
    private ErrData lastError;
    /**
     * Image id returned by the upload; the profile update is sent only while this is positive.
     */
    private long uploadedAvatarId;
    /**
     * URL of the current avatar, set from the cached profile or a new upload and loaded full size
     * when the avatar is tapped.
     */
    private String avatarUrl;

    /**
     * Runs the whole avatar change as one Rx chain under a single progress dialog. The map step
     * re-encodes the image, uploads it and then updates the profile, and the subscriber reports
     * the outcome from lastError. A null file returns at once.
     */
    private void uploadAvatar(File file) {
        if (file == null) return;
        lastError = null;
        rxManager.add(Observable.just("updateProfile").map(new Func1<String, Object>() {
            @Override
            public Object call(String str) {
                final File imageFile = file;
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                // An undecodable file ends the map step with nothing uploaded; lastError stays
                // null, so the subscriber reports failure.
                if (bitmap == null) return null;
                // Output goes to <external storage>/small when media is mounted and to <app files
                // dir>/small otherwise, the same directory the camera option writes to.
                String dirPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getPath() : getActivity().getFilesDir().getAbsolutePath();
                File bitmapFile = new File(new StringBuilder().append(dirPath).append("/small").toString());
                if (!bitmapFile.exists()) {
                    bitmapFile.mkdirs();
                }
                // Fixed name, so each upload overwrites the previous copy; for a camera capture
                // this is the same file that was just decoded.
                bitmapFile = new File(bitmapFile, "avatar.jpg");
                FileOutputStream fos;
                try {
                    if (!bitmapFile.exists()) {
                        bitmapFile.createNewFile();
                    }
                    fos = new FileOutputStream(bitmapFile);
                    // Quality 100 is the highest JPEG setting, so the image is re-encoded as JPEG
                    // without lowering quality.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared so an id from an earlier upload is not reused for this profile update.
                uploadedAvatarId = 0;
                StoreOrderApi.getInstance().uploadImage(bitmapFile, null).subscribe(new ProgressSubscriber<ResData<ImageInfo>>(getActivity(), getString(R.string.uploading), true, 0) {
                    @Override
                    protected void _onNext(ResData<ImageInfo> resData, int code) {
                        // An id and URL are taken only when the response carries data with a
                        // positive id; lastError takes the response's error even when no id came
                        // back.
                        if (resData != null && resData.data != null && resData.data.id > 0) {
                            uploadedAvatarId = resData.data.id;
                            avatarUrl = resData.data.url;
                        }
                        lastError = resData.error;
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
                // Only id and avatarId are filled on this profile object.
                UserProfile profile = new UserProfile();
                profile.id = KFTApplication.getInstance().getLoginUserID();
                profile.avatarId = uploadedAvatarId;
                if (uploadedAvatarId > 0) {
                    // The account API is built against ConfigManager's oneHost; on error code 0
                    // the returned profile is cached as JSON under userProfile, which
                    // refreshProfile reads later.
                    new AccountApi(ConfigManager.getInstance().oneHost()).updateProfile(profile).subscribe(new ProgressSubscriber<ResData<UserProfile>>(getActivity()) {
                        @Override
                        protected void _onNext(ResData<UserProfile> resData, int code) {
                            if (resData.error.code == 0) {
                                KFTApplication.getInstance().getGlobalPrefs().put("userProfile", Json2Bean.toJsonFromBean(resData.data)).commit();
                            }
                            lastError = resData.error;
                        }

                        @Override
                        protected void _onError(String message) {

                        }
                    });
                }
                // The map's value is unused; the subscriber reads the shared fields instead.
                return null;
            }
        }).compose(RxTransformers.applySchedulers()).subscribe(new ProgressSubscriber<Object>(getActivity(), getString(R.string.uploading)) {
            @Override
            protected void _onNext(Object resData, int code) {
                // On success the header shows the local file at once, cropped to a circle, rather
                // than waiting to load the uploaded URL.
                if (lastError != null && lastError.code == 0) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success));
                    Glide.with(getActivity()).load("file://" + file.getAbsolutePath())
                            .transform(new GlideCircleTransform(getActivity()))
                            .into(avatarView);
                } else {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.fail));
                }
            }

            @Override
            protected void _onError(String message) {
            }
        }));
    }

    @Override
    protected void lazyLoad() {
    }

    private PicturePopupWindow avatarPickerDialog;

    /**
     * Handles results this fragment started itself: 7 is the camera capture into avatarFile, 6 is
     * a gallery pick, and 11 records a picked URI. Any result other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 7:
                    // The camera writes to avatarFile only through EXTRA_OUTPUT, so the file's
                    // existence is what shows a picture was taken.
                    if (avatarFile != null && avatarFile.exists()) {
                        uploadAvatar(avatarFile);
                    }
                    break;
                case 6:
                    File file = null;
                    try {
                        Uri uri = data.getData();
                        // Only content URIs are resolved: the first row's MediaStore DATA column
                        // gives a file path on storage. Any other scheme leaves file null, and
                        // nothing is uploaded.
                        if ("content".equals(uri.getScheme())) {
                            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                    if (columnIndex > -1) {
                                        file = new File(cursor.getString(columnIndex));
                                    }
                                }
                                cursor.close();
                            }
                        }
                        if (file != null && file.exists()) {
                            uploadAvatar(file);
                        }

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case 11:
                    try {
                        // Request 11 stores the URI and decodes the stream only to log the bitmap;
                        // nothing is uploaded on this path.
                        pickedImageUri = data.getData();
                        if (pickedImageUri != null) {
                            Bitmap bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(pickedImageUri));
                            Log.i("bit", String.valueOf(bitmap));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Clears login state in three places: the application's login data, the whole app-store
     * preferences and the listed keys in the global preferences. It then calls
     * finishALLExceptLastActivity, opens LoginActivity with logout=true and terminates
     * MainActivity.
     */
    private void logout() {
        KFTApplication.getInstance().clearLoginData();
        KFTApplication.getInstance().getAppStorePrefs().clear().commit();
        KFTApplication.getInstance().getGlobalPrefs()
                .remove("userProfile")
                .remove("phone")
                .remove("password")

                .remove("areaCode")
                .remove("areaName")
                .remove("isLogin")
                .remove("appUserId")
                .commit();

        AppUtil.getAppManager().finishALLExceptLastActivity();
        Bundle extras = new Bundle();
        extras.putBoolean("logout", true);
        UIHelper.jumpActivityWithBundle(getActivity(), LoginActivity.class, extras);
        ((MainActivity) getActivity()).terminate(null);
    }

    private CircleImageView avatarView;
    private ImageView bigAvatarView;
    private ImageView editAvatarView;
    private TextView nameView;
    private TextView phoneView;
    private TextView mallZoneView;

    /**
     * Shows the saved mall zone as "code name", e.g. code A1 and name North give "A1 North"; with
     * no code saved, the select prompt is shown instead. The rootView check lets callers invoke
     * this before the view exists.
     */
    public void updateMallZone() {
        if (rootView != null) {
            String mallZone = KFTApplication.getInstance().getGlobalPrefs().getString("mallZoneCode", "");
            if (!StringUtils.isEmpty(mallZone)) {
                mallZone += " " + KFTApplication.getInstance().getGlobalPrefs().getString("mallZoneName", "");
            }
            // Looked up on each call rather than kept from initView.
            mallZoneView = rootView.findViewById(R.id.tv_mall_zone);
            mallZoneView.setText(StringUtils.isEmpty(mallZone) ? getString(R.string.select_mall_zone) : mallZone);
        }
    }

    /**
     * Fills name, phone and avatar from the cached profile JSON; with nothing cached, the views
     * keep their current content.
     */
    public void refreshProfile() {
        String profileStr = KFTApplication.getInstance().getGlobalPrefs().getString("userProfile", null);
        if (!StringUtils.isEmpty(profileStr)) {//已经保存，直接填充
            UserProfile profile = Json2Bean.getT(profileStr, UserProfile.class);
            nameView.setText(profile.name);
            phoneView.setText(profile.phone);
            // A profile without an avatar passes an empty URL to loadAvatar.
            avatarUrl = profile.avatar != null ? profile.avatar.url : "";
            loadAvatar(avatarUrl, avatarView);
        }
    }

    /**
     * Loads through ImageLoader with the placeholder mipmap and a circular crop.
     */
    private void loadAvatar(String url, ImageView imageView) {
        new ImageLoader().displayImageWithStrategy(getActivity(), imageView, R.mipmap.placeholder, url, new GlideCircleTransform(getActivity()));
    }

    /**
     * Camera target file, set when the camera option is chosen and read back on request 7.
     */
    private File avatarFile;
    /**
     * Set only by request 11.
     */
    private Uri pickedImageUri;

    /**
     * Request 10 is the storage permission request made before a gallery pick, and its result
     * leads straight to pickImage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:
                pickImage();
                break;
        }
    }

    /**
     * Opens the picker over external MediaStore images; the result comes back as request 6.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 6);
    }

    public void captureImage(Activity context, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= 24) {
            contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } else {
            contentUri = Uri.fromFile(file);
        }
        Log.i("kft", "【uri】" + contentUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intent, requestCode);
    }

    private TextView versionView;

    /**
     * The profile is reread on each resume, so anything cached under userProfile while the user
     * was away shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshProfile();
    }

    /**
     * Runs with rootView set. It looks up views, wires the row click handlers, builds the shared
     * bottom sheet and binds the preference switches, then fills the profile and mall zone.
     */
    @Override
    protected void initView() {
        languages = KFTConst.Languages;

        TextView tv_orderCount = (TextView) rootView.findViewById(R.id.tv_orderCount);
        TextView tv_ji = (TextView) rootView.findViewById(R.id.tv_ji);
        TextView tv_level = (TextView) rootView.findViewById(R.id.tv_level);
        // Only the label text is set on these views here.
        tv_orderCount.setText(R.string.user_order_count);
        tv_ji.setText(R.string.user_integral);
        tv_level.setText(R.string.user_level);

        avatarView = (CircleImageView) rootView.findViewById(R.id.iv_avatar);
        bigAvatarView = (ImageView) rootView.findViewById(R.id.iv_big_avatar);
        editAvatarView = (ImageView) rootView.findViewById(R.id.iv_edit_avatar);

        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        phoneView = (TextView) rootView.findViewById(R.id.tv_phone);
        versionView = (TextView) rootView.findViewById(R.id.tv_version);

        // Tapping the avatar shows the full-size image from avatarUrl together with the edit
        // button; tapping the large image hides both again.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(getActivity())
                        .load(avatarUrl)
                        .fitCenter()
                        .dontAnimate()
                        .into(bigAvatarView);
                bigAvatarView.setVisibility(View.VISIBLE);
                editAvatarView.setVisibility(View.VISIBLE);
            }
        });

        bigAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigAvatarView.setVisibility(View.GONE);
                editAvatarView.setVisibility(View.GONE);
            }
        });

        editAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigAvatarView.setVisibility(View.GONE);
                editAvatarView.setVisibility(View.GONE);

                // The first listener is the gallery route, which checks the write-storage
                // permission and asks for it with request 10 if missing; the second listener is
                // the camera route.
                avatarPickerDialog = new PicturePopupWindow(getActivity(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                avatarPickerDialog.dismiss();
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                                } else {
                                    pickImage();
                                }
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarPickerDialog.dismiss();
                        // Same directory choice as uploadAvatar, so the captured photo and the
                        // re-encoded upload copy share small/avatar.jpg.
                        String dirPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getPath() : getActivity().getFilesDir().getAbsolutePath();
                        File bitmapFile = new File(new StringBuilder().append(dirPath).append("/small").toString());
                        if (!bitmapFile.exists()) {
                            bitmapFile.mkdirs();
                        }
                        avatarFile = new File(bitmapFile, "avatar.jpg");
                        captureImage(getActivity(), avatarFile, 7);
                    }
                });
                // Shown anchored at the bottom centre with no offset.
                avatarPickerDialog.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.activity_main, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        //错误时候先赋值版本为1.0.0
        PackageInfo info = CoreApp.getInstance().getLocalPackageInfo();
        String versionName = info != null ? info.versionName : "1.0.0";
        // Shown with a v prefix, e.g. v1.0.0 in the fallback case.
        versionView.setText("v" + versionName);

        refreshProfile();

        //底部弹框
        View bottomSheetView = View.inflate(getActivity(), R.layout.bottom_sheet_listview, null);
        sheetTitleView = bottomSheetView.findViewById(R.id.tv_title);
        sheetRecyclerView = (RecyclerView) bottomSheetView.findViewById(R.id.recycleView);
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(bottomSheetView);
        // The close icon only dismisses; the language handler hides the sheet itself before
        // restarting.
        bottomSheetView.findViewById(R.id.iv_close).setOnClickListener(this::closeBottomSheet);

        rootView.findViewById(R.id.rl_mall_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("actionType", 1);
                bundle.putString("mallZoneCode", KFTApplication.getInstance().getGlobalPrefs().getString("mallZoneCode", ""));
                // Passes actionType 1 and the current zone code, with request code 2.
                UIHelper.jumpActivityWithBundleForResult(getActivity(), MallZonesActivity.class, bundle, 2);
            }
        });

        // Shows the saved merchantUrl preference, or empty text when none is saved.
        String mallZone = KFTApplication.getInstance().getGlobalPrefs().getString("merchantUrl", "");
        TextView tv_merchantUrl = (TextView) rootView.findViewById(R.id.tv_merchant_url);
        tv_merchantUrl.setText(mallZone);

        rootView.findViewById(R.id.rl_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpActivityForResult(getActivity(), PurchaseActivity.class, 9);
            }
        });

        rootView.findViewById(R.id.ll_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("addNew", true);
                UIHelper.jumpActivityWithBundle(getActivity(), UserAddressesActivity.class, bundle);
            }
        });

        rootView.findViewById(R.id.ll_edit_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpActivityForResult(getActivity(), UserProfileActivity.class, 3);
            }
        });

        languageIconView = rootView.findViewById(R.id.iv_lang_icon);
        languageView = rootView.findViewById(R.id.tv_language);
        // The stored locale index picks the entry shown on the language row; it must lie within
        // KFTConst.Languages or get throws.
        LangBean item = KFTConst.Languages.get(KFTApplication.getInstance().getLocaleIndex());
        languageView.setText(item.Text);
        languageIconView.setImageResource(item.IconId);

        rootView.findViewById(R.id.ll_languages).setOnClickListener(new View.OnClickListener() {
            // Stores the chosen index and applies the language from getLocale(), then hides the
            // sheet. It calls finishALLExceptLastActivity, starts LoadingActivity and terminates
            // MainActivity.
            private void onLanguageSelected(int position, LangBean item) {
                languageView.setText(item.Text);
                languageIconView.setImageResource(item.IconId);

                KFTApplication.getInstance().setLocaleIndex(position);
                KFTApplication.getInstance().setLanguage(KFTApplication.getInstance().getLocale());

                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.hide();
                }

                KFTApplication.getInstance().setLocaleIndex(position);
                KFTApplication.getInstance().setLanguage(KFTApplication.getInstance().getLocale());

                AppUtil.getAppManager().finishALLExceptLastActivity();
                startActivity(new Intent(getActivity(), LoadingActivity.class));
                ((MainActivity) getActivity()).terminate(null);
            }

            @Override
            public void onClick(View v) {
                sheetTitleView.setText(getString(R.string.select_languages));
                // A new adapter is built on each opening, so the highlighted row matches the
                // stored locale index.
                languageAdapter = new LanguageAdapter(getActivity(), languages);
                languageAdapter.setSelectedPosition(KFTApplication.getInstance().getLocaleIndex());

                languageAdapter.setOnLanguageClickListener((position, item) -> onLanguageSelected(position, item));

                // Two columns, e.g. six languages fill three rows.
                GridLayoutManager rvLayoutManager = new GridLayoutManager(getActivity(),2);
                sheetRecyclerView.setLayoutManager(rvLayoutManager);
                sheetRecyclerView.addItemDecoration(new GridSpacingDecoration(1, 2));
                sheetRecyclerView.setAdapter(languageAdapter);
                bottomSheetDialog.show();
            }
        });

        rootView.findViewById(R.id.rl_check_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).checkVersion(true);
            }
        });

        rootView.findViewById(R.id.rl_install_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop page through a browser chooser. resolveActivity checks that some
                // app can view the URL; if none can, a toast asks the user to get a browser.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                String url = "https://shop.example";
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, getString(R.string.please_select_browser)));
                } else {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.please_download_browser));
                }
            }
        });

        cacheSizeView = (TextView) rootView.findViewById(R.id.tv_cacheSize);
        // The first figure comes from GlideUtil's cache size and is not recomputed after clearing.
        cacheSizeView.setText(GlideUtil.getInstance(getActivity()).getCacheSize());
        rootView.findViewById(R.id.rl_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setContentLayout(getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
                dialog.setTitleAndMessage(getString(R.string.clear_cache), getString(R.string.confirm_delete));
                dialog.setIconRes(R.mipmap.dl_clear_cache);
                dialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing runs in the Rx chain under a progress dialog. The Glide disk
                        // cache is cleared, then LocalDB is switched to its default database
                        // before the Category, Product and Tag tables are emptied.
                        rxManager.add(Observable.just("clear").map(new Func1<String, ClearCacheResult>() {
                            @Override
                            public ClearCacheResult call(String str) {
                                GlideUtil.getInstance(getActivity()).clearImageDiskCache();
                                LocalDB.getInstance().useDefDB();
                                DataSupport.deleteAll("Category");
                                DataSupport.deleteAll("Product");
                                DataSupport.deleteAll("Tag");
                                return null;
                            }
                        }).compose(RxTransformers.applySchedulers()).subscribe(new ProgressSubscriber<ClearCacheResult>(getActivity(), getString(R.string.deleting)) {
                            @Override
                            protected void _onNext(ClearCacheResult result, int code) {
                                ToastUtil.getInstance().showToast(getActivity(), getString(R.string.removed));
                            }

                            @Override
                            protected void _onError(String message) {
                            }
                        }));
                        // The label is reset as soon as the task is subscribed, not in _onNext.
                        cacheSizeView.setText("0M");
                    }
                });
                dialog.show();
            }
        });

        // Three switches share bindSwitch, and each shows as on until its key is first written.
        bindSwitch((SwitchView) rootView.findViewById(R.id.btn_test), "TEST");

        soundSwitch = (SwitchView) rootView.findViewById(R.id.btn_sound);
        bindSwitch(soundSwitch, "localEnableSound");

        swipeSwitch = (SwitchView) rootView.findViewById(R.id.btn_swipe);
        bindSwitch(swipeSwitch, "OPEN_NEXT_CATEGORY");

        rootView.findViewById(R.id.ll_logout).setOnClickListener(new View.OnClickListener() {
            private void onConfirmLogout(View v) {
                logout();
            }

            @Override
            public void onClick(View v) {
                CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setIconRes(R.mipmap.dl_logout);
                dialog.setContentLayout(getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
                // The confirm button is attached after show(), and logging out happens only
                // through it.
                dialog.show();
                dialog.setConfirmButton(getString(R.string.confirm), view -> onConfirmLogout(view));
            }
        });

        // Checked once when the view is built, so both the label and the click branch reflect the
        // install state at that moment.
        boolean installed = new ApkChecker().isAppInstalled(getActivity(), "com.cordova.tuziERP1");
        TextView tvInstalled = rootView.findViewById(R.id.tv_installed);
        tvInstalled.setText(getString(installed ? R.string.launcher : R.string.install));

        rootView.findViewById(R.id.ll_saler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When installed, builds an explicit launcher intent in a new task from the
                // package's launch activity class, and does nothing if the package has no launch
                // intent. Otherwise MainActivity downloads the installer APK under the given file
                // name and titles.
                if (installed) {
                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.cordova.tuziERP1");
                    if (launchIntent == null || launchIntent.getComponent() == null) {
                        return;
                    }
                    String main = launchIntent.getComponent().getClassName();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    ComponentName componentName = new ComponentName("com.cordova.tuziERP1", main);
                    intent.setComponent(componentName);
                    startActivity(intent);
                } else {
                    ((MainActivity) getActivity()).downloadApk(
                            "https://downloads.example/be/download/seller2.1.0.apk"
                            , "seller2.1.0.apk", "示例卖家版", getString(R.string.install_seller), false);
                }
            }
        });

        // Filled last, after the views above are set up.
        updateMallZone();
    }
}
