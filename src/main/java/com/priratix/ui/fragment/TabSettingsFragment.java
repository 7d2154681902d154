/*
 * Settings tab that shows the logged-in user's profile, avatar, mall zone, language, app version
 * and image-cache size, and ties each row to an action: navigation, language switch, cache
 * clearing, preference switches, logout or launching a companion app. Profile data is a JSON
 * string in the global preferences, which refreshProfile reads from initView and on every
 * onResume, so it depends on the views initView finds. Changing the avatar runs from the edit icon
 * through a popup to either the gallery picker (after a storage permission check) or a camera
 * capture into a file. The result then arrives in onActivityResult, which hands a File to
 * uploadAvatar. The fields avatarId, avatarUrl and error carry results from the nested upload and
 * profile-update subscribers to the outer subscriber that shows the toast.
 */
package com.priratix.ui.fragment;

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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cordova.tuziERP.R;
import app.api.AccountApi;
import app.api.StoreOrderApi;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.LangBean;
import com.brivofen.api.bean.UserProfile;
import com.brivofen.core.BaseFragment;
import com.brivofen.core.rx.ObservableTransformers;
import com.brivofen.core.rx.ProgressSubscriber;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.global.CoreApp;
import com.brivofen.core.util.AppUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.util.glide.GlideCircleTransform;
import com.brivofen.core.util.glide.GlideUtil;
import com.brivofen.core.widget.CircleImageView;
import com.brivofen.core.widget.SwitchView;
import com.brivofen.core.widget.decoration.SpacesItemDecoration;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.ptutu.global.KFTConst;
import com.brivofen.ptutu.global.LocalDB;
import com.brivofen.widget.CommonDialog;
import app.cart.unit.ApkChecker;
import com.priratix.ui.LoadingActivity;
import com.priratix.buyer.activity.LoginActivity;
import com.priratix.ui.MainActivity;
import com.priratix.ui.UserAddressesActivity;
import com.priratix.ui.UserProfileActivity;
import com.priratix.ui.productchange.PicturePopupWindow;
import com.priratix.ui.adapter.LanguagesAdapter;
import com.priratix.ui.purchase.PurchaseActivity;
import com.priratix.ui.shop.MallZonesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.functions.Func1;

/**
 * TabSettingsFragment 设置页面
 */
public class TabSettingsFragment extends BaseFragment {

    private BottomSheetDialog bottomSheetDialog;
    private RecyclerView languageRecyclerView;
    private TextView titleView;
    private CircleImageView avatarView;
    private ImageView bigAvatarView;
    private ImageView editAvatarView;
    private TextView nameView;
    private TextView phoneView;
    private TextView mallZoneView;
    private TextView versionView;
    private ImageView langIconView;
    private TextView langNameView;
    private TextView cacheSizeView;

    /**
     * Language choices shown in the bottom-sheet grid, taken from KFTConst.Languages in initView;
     * the list position is the locale index stored by the application.
     */
    private List<LangBean> languages;
    private LanguagesAdapter languagesAdapter;
    private PicturePopupWindow avatarPopup;
    /**
     * These request codes are final fields with constant initializers, which makes them constant
     * variables, so onActivityResult and onRequestPermissionsResult can use them as switch case
     * labels; dropping final would stop those switches compiling.
     */
    private final int pickImageRequest = 6;
    private final int captureImageRequest = 7;
    private final int reservedRequest = 8;
    private final int purchaseRequest = 9;
    private final int permissionRequest = 10;
    private final int readImageRequest = 11;
    /**
     * Camera output target, set just before the capture intent starts and read back when
     * captureImageRequest returns, because that result carries no file of its own.
     */
    private File avatarFile;
    /**
     * Server id of the last uploaded image; 0 means no upload has succeeded, and the profile
     * update only runs for a positive value.
     */
    private long avatarId;
    /**
     * URL of the full-size avatar shown when the small avatar is tapped; set from the stored
     * profile or from a successful upload.
     */
    private String avatarUrl;
    private SwitchView soundSwitch;
    private SwitchView swipeSwitch;
    /**
     * Set only by the readImageRequest branch of onActivityResult.
     */
    private Uri pickedUri;
    /**
     * Last error object written by the upload or profile-update subscriber; the outer subscriber
     * in uploadAvatar reads it to pick the success or failure toast.
     */
    private ErrData error;

    public TabSettingsFragment() {
    }

    /**
     * Binds a SwitchView to a boolean global preference: each open or close writes the new value
     * under key and commits at once, and the initial state is read from the same key.
     */
    private void setupSwitch(SwitchView switchView, String key) {
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onOpen(SwitchView v) {
                v.toggleSwitch(true);
                KFTApplication.getInstance().getGlobalPrefs().put(key, true).commit();
            }

            @Override
            public void onClose(SwitchView v) {
                v.toggleSwitch(false);
                KFTApplication.getInstance().getGlobalPrefs().put(key, false).commit();
            }
        });
        // The default is true, so a key that has never been written shows the switch as opened.
        boolean opened = KFTApplication.getInstance().getGlobalPrefs().getBoolean(key, true);
        switchView.setOpened(opened);
    }

    /**
     * A null file returns at once with no toast and no request.
     */
    private void uploadAvatar(final File file) {
        if (file == null) return;
        // Cleared first so that a code 0 left over from an earlier upload cannot produce a success
        // toast for this one.
        error = null;
        // The work runs inside map on a single-item Observable so that it passes through the
        // schedulers chosen by defaultSchedulers and ends in one onNext for the progress
        // subscriber below.
        rxManager.add(Observable.just("updateProfile")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // A file that cannot be decoded gives null; map then returns null with
                        // error still null, so the outer subscriber shows the failure toast and
                        // nothing is uploaded.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bitmap == null) return null;
                        String rootDir;
                        // Same root rule as the camera handler in initView, so both write to
                        // <root>/small/avatar.jpg.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            rootDir = Environment.getExternalStorageDirectory().getPath();
                        } else {
                            rootDir = getActivity().getFilesDir().getAbsolutePath();
                        }
                        File smallDir = new File(rootDir + "/small");
                        if (!smallDir.exists()) {
                            smallDir.mkdirs();
                        }
                        // When the source is the camera file this is the same path as avatarFile;
                        // the bitmap has already been decoded into memory, so the FileOutputStream
                        // below may truncate and rewrite it.
                        File smallFile = new File(smallDir, avatarFileName);
                        try {
                            if (!smallFile.exists()) {
                                smallFile.createNewFile();
                            }
                            FileOutputStream out = new FileOutputStream(smallFile);
                            // Re-encodes at full resolution with JPEG quality 100; write errors
                            // are only printed, and the upload below is still attempted with
                            // whatever the file holds.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                        } catch (
                                Exception e) {
                            e.printStackTrace();
                        }
                        // Reset so that an id from an earlier upload cannot be sent with this
                        // profile update.
                        avatarId = 0;
                        // The upload is subscribed inside this map, so whether avatarId is set
                        // before the profile check below depends on how StoreOrderApi schedules
                        // its work; the profile update only runs when avatarId came back above
                        // zero.
                        StoreOrderApi.getInstance().uploadImage(smallFile, null)
                                .subscribe(new ProgressSubscriber(getActivity(), getString(R.string.uploading), true, 0) {
                                    @Override
                                    protected void _onNext(Object o, int httpCode) {
                                        handleResult((ResData<ImageInfo>) o, httpCode);
                                    }

                                    protected void handleResult(ResData<ImageInfo> resData, int httpCode) {
                                        // Only a positive image id is accepted; the error object
                                        // is stored whatever the outcome.
                                        if (resData != null && resData.data != null && resData.data.id > 0) {
                                            avatarId = resData.data.id;
                                            avatarUrl = resData.data.url;
                                        }
                                        error = resData.error;
                                    }

                                    @Override
                                    protected void _onError(String msg) {
                                    }
                                });
                        // The update carries only the user id and the new avatar id.
                        UserProfile profile = new UserProfile();
                        profile.id = KFTApplication.getInstance().getLoginUserID();
                        profile.avatarId = avatarId;
                        if (avatarId > 0) {
                            new AccountApi("api.shop.example")
                                    .updateProfile(profile).subscribe(new ProgressSubscriber(getActivity()) {
                                @Override
                                protected void _onNext(Object o, int httpCode) {
                                    handleResult((ResData<UserProfile>) o, httpCode);
                                }

                                protected void handleResult(ResData<UserProfile> resData, int httpCode) {
                                    // On code 0 the profile returned by the server replaces the
                                    // stored JSON, which refreshProfile shows on the next resume.
                                    if (resData.error.code == 0) {
                                        KFTApplication.getInstance().getGlobalPrefs().put("userProfile", Json2Bean.toJsonFromBean(resData.data)).commit();
                                    }
                                    error = resData.error;
                                }

                                @Override
                                protected void _onError(String msg) {

                                }
                            });
                        }
                        return null;
                    }
                })
                .compose(ObservableTransformers.<Object>defaultSchedulers())
                .subscribe(new ProgressSubscriber<Object>(getActivity(), getString(R.string.uploading)) {
                    @Override
                    protected void _onNext(Object o, int httpCode) {

                        // Success needs an error object with code 0, and error holds whichever
                        // callback wrote last. For example, an upload returning id 15 with code 0
                        // triggers the profile update; if that also reports code 0, the success
                        // toast appears and the local file is drawn in the avatar.
                        if (error != null && error.code == 0) {
                            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success));
                            // Shows the local file rather than the server URL, so the new avatar
                            // appears without another network load.
                            Glide.with(getActivity()).load("file://" + file.getAbsolutePath()).transform(new GlideCircleTransform(getActivity())).into(avatarView);
                        } else {
                            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.fail));
                        }
                    }

                    @Override
                    protected void _onError(String msg) {

                    }
                }));
    }

    /**
     * Loads through a SimpleTarget and sets the drawable on the view by hand; the placeholder is
     * shown while loading and the image is cropped to a circle.
     */
    private void loadAvatar(String url, final ImageView imageView) {
        Glide.with(getActivity()).load(url).placeholder(R.mipmap.placeholder)
                .transform(new GlideCircleTransform(getActivity())).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                imageView.setImageDrawable(resource);
            }
        });
    }

    public static TabSettingsFragment newInstance() {
        return new TabSettingsFragment();
    }

    private String avatarFileName = "avatar.jpg";

    /**
     * Opens the system picker over external images; the chosen item comes back in onActivityResult
     * under pickImageRequest.
     */
    private void pickImage() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, pickImageRequest);
    }

    /**
     * Clears the login data and the whole app-store preference set, but removes only the listed
     * keys from the global preferences, so entries such as mallZoneCode and the switch states
     * survive logout.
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
        // Closes the other activities, opens LoginActivity with logout=true, then ends
        // MainActivity, leaving the login screen as the only one.
        AppUtil.getAppManager().finishALLExceptLastActivity();
        Bundle bundle = new Bundle();
        bundle.putBoolean("logout", true);
        UIHelper.jumpActivityWithBundle(getActivity(), LoginActivity.class, bundle);
        ((MainActivity) getActivity()).terminate(null);
    }

    /**
     * Only RESULT_OK is handled; a cancelled pick or capture changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case pickImageRequest:
                    try {
                        // Only content URIs are resolved, by reading the DATA column; any other
                        // scheme leaves file null, so nothing is uploaded.
                        Uri uri = data.getData();
                        File file = null;
                        if ("content".equals(uri.getScheme())) {
                            Cursor cursor = getActivity().getContentResolver().query(
                                    uri, new String[]{
                                            MediaStore.Images.ImageColumns.DATA
                                    }, null, null, null
                            );
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    final int columnIndex = cursor.getColumnIndexOrThrow(
                                            MediaStore.Images.ImageColumns.DATA);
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
                    } catch (
                            NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    break;
                // The camera writes into the EXTRA_OUTPUT file, so the returned Intent is not read
                // here.
                case captureImageRequest:
                    if (avatarFile != null && avatarFile.exists()) {
                        uploadAvatar(avatarFile);
                    }
                    break;
                case reservedRequest:
                    break;
                // Decodes the picked image from its content stream and only writes the bitmap's
                // description to the log.
                case readImageRequest:
                    try {
                        pickedUri = data.getData();
                        if (pickedUri != null) {
                            InputStream inputStream = getActivity().getContentResolver().openInputStream(pickedUri);
                            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                            Log.i("bit", String.valueOf(bmp));
                        }
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * On permissionRequest the picker opens whatever grantResults contain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequest:
                pickImage();
                break;
        }
    }

    /**
     * 调用相机
     *
     * @param appContext 上下文
     * @param file       图像文件
     */
    public void startCapture(Activity appContext, File file, int requestCode) {
        // Asks a camera app to write the full-size photo to file through EXTRA_OUTPUT and delivers
        // the result to this fragment under requestCode.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final Uri photoUri;
        if (Build.VERSION.SDK_INT >= 24) {
            photoUri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileProvider", file);
        } else {
            photoUri = Uri.fromFile(file);
        }
        Log.i("kft", "【uri】" + photoUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.frag_tab_settings;
    }

    /**
     * Finds the views and wires every row of the settings page; the order matters because
     * refreshProfile needs nameView, phoneView and avatarView, and the language listener needs
     * titleView and the bottom sheet.
     */
    @Override
    protected void initView() {
        languages = KFTConst.Languages;

        TextView orderCountText = (TextView) rootView.findViewById(R.id.tv_orderCount);
        TextView orderIntegralText = (TextView) rootView.findViewById(R.id.tv_ji);
        TextView orderLevelText = (TextView) rootView.findViewById(R.id.tv_level);
        orderCountText.setText(R.string.user_order_count);
        orderIntegralText.setText(R.string.user_integral);
        orderLevelText.setText(R.string.user_level);
        avatarView = (CircleImageView) rootView.findViewById(R.id.iv_avatar);
        bigAvatarView = (ImageView) rootView.findViewById(R.id.iv_big_avatar);
        editAvatarView = (ImageView) rootView.findViewById(R.id.iv_edit_avatar);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        phoneView = (TextView) rootView.findViewById(R.id.tv_phone);
        versionView = (TextView) rootView.findViewById(R.id.tv_version);

        // Tapping the small avatar loads avatarUrl at full size into the overlay and shows the
        // edit icon with it.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(getActivity()).load(avatarUrl).fitCenter().into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        bigAvatarView.setImageDrawable(resource);
                    }
                });
                bigAvatarView.setVisibility(View.VISIBLE);
                editAvatarView.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the enlarged avatar hides both the overlay and the edit icon.
        bigAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bigAvatarView.setVisibility(View.GONE);
                editAvatarView.setVisibility(View.GONE);
            }
        });
        editAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bigAvatarView.setVisibility(View.GONE);
                editAvatarView.setVisibility(View.GONE);
                // The first listener is the gallery path and the second the camera path; both
                // dismiss the popup first.
                avatarPopup = new PicturePopupWindow(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        avatarPopup.dismiss();
                        // Without write-storage permission the request is made and this handler
                        // returns; the picker is then opened from onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequest);
                            return;
                        }
                        pickImage();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        avatarPopup.dismiss();
                        String rootDir;
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            rootDir = Environment.getExternalStorageDirectory().getPath();
                        } else {
                            rootDir = getActivity().getFilesDir().getAbsolutePath();
                        }
                        File smallDir = new File(rootDir + "/small");
                        if (!smallDir.exists()) {
                            smallDir.mkdirs();
                        }
                        // Stored in the field so that the capture result can find the file later.
                        avatarFile = new File(smallDir, avatarFileName);
                        startCapture(getActivity(), avatarFile, captureImageRequest);
                    }
                });
                // A freshly inflated layout serves only as the anchor passed to showAtLocation,
                // with the popup placed at the bottom centre.
                View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_main, null);
                avatarPopup.showAtLocation(outerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        PackageInfo info = CoreApp.getInstance().getLocalPackageInfo();
        // Falls back to "1.0.0" when package info is unavailable; the label gets a leading v, e.g.
        // "v1.0.0".
        String localVer = info != null ? info.versionName : "1.0.0";
        versionView.setText("v" + localVer);
        refreshProfile();

        // The language bottom sheet is built once here and shown again each time the language row
        // is tapped.
        View view = View.inflate(getActivity(), R.layout.bottom_sheet_listview, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        languageRecyclerView = (RecyclerView) view.findViewById(R.id.recycleView);

        bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> bottomSheetDialog.dismiss());

        rootView.findViewById(R.id.rl_mall_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("actionType", 1);
                bundle.putString("mallZoneCode", KFTApplication.getInstance().getGlobalPrefs().getString("mallZoneCode", ""));
                // Opens zone selection with actionType 1, the current zone code and request code
                // 2.
                UIHelper.jumpActivityWithBundleForResult(getActivity(), MallZonesActivity.class, bundle, 2);
            }
        });

        String merchantUrl = KFTApplication.getInstance().getGlobalPrefs().getString("merchantUrl", "");
        TextView merchantText = (TextView) rootView.findViewById(R.id.tv_merchant_url);
        merchantText.setText(merchantUrl);

        rootView.findViewById(R.id.rl_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.jumpActivityForResult(getActivity(), PurchaseActivity.class, purchaseRequest);
            }
        });

        rootView.findViewById(R.id.ll_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("addNew", true);
                UIHelper.jumpActivityWithBundle(getActivity(), UserAddressesActivity.class, bundle);
            }
        });
        rootView.findViewById(R.id.ll_edit_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.jumpActivityForResult(getActivity(), UserProfileActivity.class, 3);
            }
        });

        langIconView = (ImageView) rootView.findViewById(R.id.iv_lang_icon);
        langNameView = (TextView) rootView.findViewById(R.id.tv_language);
        // The current locale index selects the entry whose name and icon the language row shows.
        LangBean langBean = KFTConst.Languages.get(KFTApplication.getInstance().getLocaleIndex());
        langNameView.setText(langBean.Text);
        langIconView.setImageResource(langBean.IconId);
        rootView.findViewById(R.id.ll_languages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleView.setText(getString(R.string.select_languages));
                languagesAdapter = new LanguagesAdapter(getActivity(), languages);
                languagesAdapter.setSelectedPosition(KFTApplication.getInstance().getLocaleIndex());
                // Choosing a language saves the index, applies the locale and hides the sheet,
                // then finishes the other activities, starts LoadingActivity and ends MainActivity
                // so that the interface is rebuilt in the new language.
                languagesAdapter.setListener((position, bean) -> {
                    langNameView.setText(bean.Text);
                    langIconView.setImageResource(bean.IconId);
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
                });
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                languageRecyclerView.setLayoutManager(layoutManager);
                languageRecyclerView.addItemDecoration(new SpacesItemDecoration(1, 2));
                languageRecyclerView.setAdapter(languagesAdapter);
                bottomSheetDialog.show();
            }
        });

        rootView.findViewById(R.id.rl_check_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).checkVersion(true);
            }
        });

        rootView.findViewById(R.id.rl_install_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://portal.example");
                intent.setData(content_url);
                // resolveActivity returning null means no app can open the link, so a toast is
                // shown instead of starting an activity that would throw
                // ActivityNotFoundException.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, getString(R.string.please_select_browser)));
                } else {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.please_download_browser));
                }
            }
        });
        cacheSizeView = (TextView) rootView.findViewById(R.id.tv_cacheSize);
        // Shows the size reported by GlideUtil when the view is built; it is not recalculated
        // later.
        cacheSizeView.setText(GlideUtil.getInstance(getActivity()).getCacheSize());
        rootView.findViewById(R.id.rl_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setContentLayout(getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
                dialog.setTitleAndMessage(getString(R.string.clear_cache), getString(R.string.confirm_delete));
                dialog.setIcon(R.mipmap.dl_clear_cache);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //清空图片缓存
                        //清空默认数据库的所有数据
                        rxManager.add(Observable.just("clear")
                                .map(new Func1<String, Object>() {
                                    @Override
                                    public Object call(String s) {
                                        //清空图片缓存
                                        GlideUtil.getInstance(getActivity()).clearImageDiskCache();
                                        //清空默认数据库的所有数据
                                        LocalDB.getInstance().useDefDB();
                                        DataSupport.deleteAll("Category");
                                        DataSupport.deleteAll("Product");
                                        DataSupport.deleteAll("Tag");
                                        return null;
                                    }
                                })
                                .compose(ObservableTransformers.<Object>defaultSchedulers())
                                .subscribe(new ProgressSubscriber(getActivity(), getString(R.string.deleting)) {
                                    @Override
                                    protected void _onNext(Object o, int httpCode) {
                                        handleResult((Object) o, httpCode);
                                    }

                                    protected void handleResult(Object obj, int httpCode) {
                                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.removed));
                                    }

                                    @Override
                                    protected void _onError(String msg) {
                                    }
                                }));
                        // Set right after subscribing, not when the clearing finishes.
                        cacheSizeView.setText("0M");
                    }
                });
                dialog.show();
            }
        });

        // Each switch persists to its own global preference key through setupSwitch.
        SwitchView btnTest = (SwitchView) rootView.findViewById(R.id.btn_test);
        setupSwitch(btnTest, "TEST");

        soundSwitch = (SwitchView) rootView.findViewById(R.id.btn_sound);
        setupSwitch(soundSwitch, "localEnableSound");

        swipeSwitch = (SwitchView) rootView.findViewById(R.id.btn_swipe);
        setupSwitch(swipeSwitch, "OPEN_NEXT_CATEGORY");

        rootView.findViewById(R.id.ll_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setIcon(R.mipmap.dl_logout);
                dialog.setContentLayout(getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
                dialog.show();
                // The confirm action is attached after the dialog is shown; confirming calls
                // logout.
                dialog.setConfirmButton(getString(R.string.confirm), view1 -> logout());
            }
        });

        // Installation is checked once here; both the row label and the click handler use this
        // value until the view is rebuilt.
        final boolean installed = new ApkChecker().isAppInstalled(getActivity(), "com.cordova.tuziERP1");
        final TextView installText = (TextView) rootView.findViewById(R.id.tv_installed);
        installText.setText(getString(installed ? R.string.launcher : R.string.install));
        rootView.findViewById(R.id.ll_saler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (installed) {
                    PackageManager pm = getActivity().getPackageManager();
                    String packageName = "com.cordova.tuziERP1";
                    Intent pmIntent = pm.getLaunchIntentForPackage(packageName);
                    // Without a launch intent or component the tap does nothing.
                    if (pmIntent == null || pmIntent.getComponent() == null) {
                        return;
                    }
                    ComponentName component = pmIntent.getComponent();
                    String targetLauncherName = component.getClassName();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK with RESET_TASK_IF_NEEDED starts the other app in its own task,
                    // with the explicit component taken from its launcher entry.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    ComponentName cn = new ComponentName(packageName, targetLauncherName);
                    intent.setComponent(cn);
                    startActivity(intent);
                } else {
                    ((MainActivity) getActivity()).downloadApk("https://www.shop.example/be/download/ptu2.1.0.apk",
                            "ptu2.1.0.apk", "批兔兔卖家版", getString(R.string.install_seller), false);
                }
            }
        });
        // Called last so the zone label is filled once the view is ready.
        refreshMallZone();
    }

    @Override
    protected void initData() {

    }

    /**
     * Returns quietly when the view has not been created, so it can be called from outside at any
     * time.
     */
    public void refreshMallZone() {
        if (rootView != null) {
            String mallZoneInfo = KFTApplication.getInstance().getGlobalPrefs().getString("mallZoneCode", "");
            // The name is appended only when a code exists; for example, code "A1" with name
            // "North" shows "A1 North", while an empty code shows the select_mall_zone prompt even
            // if a name is stored.
            if (!StringUtils.isEmpty(mallZoneInfo)) {
                mallZoneInfo = mallZoneInfo + " " + KFTApplication.getInstance().getGlobalPrefs().getString("mallZoneName", "");
            }
            mallZoneView = (TextView) rootView.findViewById(R.id.tv_mall_zone);
            mallZoneView.setText(StringUtils.isEmpty(mallZoneInfo) ? getString(R.string.select_mall_zone) : mallZoneInfo);
        }
    }

    /**
     * An empty or missing stored profile leaves the views unchanged; otherwise the JSON is parsed
     * and the name, phone and avatar are filled in.
     */
    public void refreshProfile() {
        String profileString = KFTApplication.getInstance().getGlobalPrefs().getString("userProfile", null);
        if (!StringUtils.isEmpty(profileString)) {
            UserProfile profile = Json2Bean.getT(profileString, UserProfile.class);
            nameView.setText(profile.name);
            phoneView.setText(profile.phone);
            // With no avatar object, avatarUrl becomes an empty string and loadAvatar is asked to
            // load it.
            String avatar = "";
            if (profile.avatar != null) {
                avatar = profile.avatar.url;
            }
            avatarUrl = avatar;
            loadAvatar(avatar, avatarView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on every resume picks up profile changes saved while another screen or an
        // upload was active.
        refreshProfile();
    }
}
