/*
 * Builds the account and settings tab. initView loads app-global preferences into prefs and shows
 * the username, version, cache size, language and sound toggle. onResume asks the presenter for
 * stats, which come back through showMore, and refreshes the nickname and avatar. Taps arrive at
 * clickEvent, which dispatches by view id to other screens, the version check, the language
 * chooser, the clear-cache and logout dialogs, and the installed-app check. The cache clear and
 * package scan run as Observables added to rxManager, with threads chosen by
 * RxSchedulers.normalSchedulers and results handled by an RxSubscriber.
 */
package com.priratix.buyer.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.LazyFragment;
import com.brivofen.core.util.glide.GlideUtil;
import com.brivofen.core.widget.CircleImageView;
import com.brivofen.ptutu.global.LocalDB;
import com.priratix.buyer.activity.HomeActivity;
import com.priratix.buyer.activity.LoginActivity;
import com.priratix.buyer.activity.addr.AddressesActivity;
import com.priratix.buyer.activity.user.PasswordActivity;
import com.priratix.buyer.activity.user.ProfileActivity;
import com.priratix.buyer.helper.ToolHelper;
import com.priratix.buyer.presenter.MePresenter;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;
import com.priratix.ui.common.ImageLoader;
import com.priratix.ui.purchase.PurchaseActivity;

import app.base.result.ClearCacheResult;
import app.model.enums.ContactType;
import app.dialog.ui.MessageDialog;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.functions.Func1;

public class TabMeFragment extends LazyFragment<MePresenter> implements MePresenter.MeView {
  @BindView(R.id.tv_nickname) TextView tvNickname;
  @BindView(R.id.tv_username) TextView tvUsername;
  @BindView(R.id.iv_avatar) CircleImageView ivAvatar;
  @BindView(R.id.sc_sound) ImageView scSound;
  @BindView(R.id.tv_version) TextView tv_version;
  @BindView(R.id.tv_cacheSize) TextView tv_cacheSize;
  @BindView(R.id.iv_lang_icon) ImageView iv_lang_icon;
  @BindView(R.id.tv_lang) TextView tv_lang;

  /**
   * Assigned in initView; every preference read and the sound-toggle write go through it, so those
   * paths need initView to have run first.
   */
  private SharePreferenceUtils prefs;

  /**
   * Clearing starts only from the confirm listener, so dismissing the dialog leaves every cache in
   * place.
   */
  private void showClearCacheDialog() {
    MessageDialog dialog = new MessageDialog(getActivity());
    View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
    dialog.setContentLayout(layout);
    dialog.setTitleAndMessage(getString(R.string.clear_cache),
      getString(R.string.confirm_delete));
    dialog.setIconRes(R.mipmap.erp_clear);
    dialog.setOnConfirmListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The "clear" value only triggers the chain; placing the work inside map lets the
        // schedulers applied by compose decide which thread runs it.
        rxManager.add(Observable.just("clear")
          .map(new Func1<String, ClearCacheResult>() {

            @Override
            public ClearCacheResult call(String s) {
              GlideUtil.getInstance(TabMeFragment.this.getActivity()).clearImageDiskCache();
              // The default database is selected first so that the three deleteAll calls act on
              // it.
              LocalDB.getInstance().useDefDB();
              DataSupport.deleteAll("Category");
              DataSupport.deleteAll("Product");
              DataSupport.deleteAll("Tag");
              return null;
            }
          })
          .compose(RxSchedulers.<ClearCacheResult>normalSchedulers())
          .subscribe(new RxSubscriber<ClearCacheResult>(getActivity(), getString(R.string.deleting)) {
            @Override
            protected void _onError(ErrData errData) {
            }

            @Override
            protected void _onNext(ClearCacheResult clearCacheResult, int code) {
              ToastUtil.getInstance().showToast(getActivity(), getString(R.string.removed));
            }

          }));
        // This runs right after subscribing, so the label shows 0M as soon as confirm is tapped,
        // while deletion may still be in progress.
        tv_cacheSize.setText("0M");
      }
    });
    dialog.show();
  }

  private void confirmLogout(View v) {
    logout();
  }

  private void showLogoutDialog() {
    MessageDialog dialog = new MessageDialog(getActivity());
    dialog.setIconRes(R.mipmap.erp_logout);
    View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
    dialog.setContentLayout(layout);
    dialog.show();
    // The confirm button is attached after show(); tapping it logs out with no further check.
    dialog.setConfirmButton(getString(R.string.confirm), v -> confirmLogout(v));
  }

  public static TabMeFragment newInstance() {
    return new TabMeFragment();
  }

  /**
   * Hands the download address to whatever app handles ACTION_VIEW.
   */
  private void openAppDownload() {
    Intent i = new Intent("android.intent.action.VIEW");
    i.setData(Uri.parse("https://apps.example/download/pda_v2.apk"));
    startActivity(i);
  }

  private void openPurchase() {
    // The config flag picks one of two purchase screens that share a simple name but sit in
    // different packages. Both use request code 1.
    if (ConfigManager.getInstance().purchaseVersion()) {
      UIHelper.jumpActivityForResult(getActivity(), PurchaseActivity.class, 1);
    } else {
      UIHelper.jumpActivityForResult(getActivity(), com.priratix.buyer.activity.purchase.PurchaseActivity.class, 1);
    }
  }

  /**
   * Example: with the stored LoginType equal to the CellPhone label (also the default), no Area
   * saved and Username "12345", the text is "+86 12345". Other login types show the bare username.
   * The label match ignores case.
   */
  private void showUsername() {
    String loginType = prefs.getString("LoginType", ContactType.CellPhone.getLabel());
    String username = prefs.getString("Username", "");
    String showText = username;
    if (loginType.equalsIgnoreCase(ContactType.CellPhone.getLabel())) {
      String area = prefs.getString("Area", "86");
      showText = "+" + area + " " + username;
    }
    tvUsername.setText(showText);
  }

  private void showUserInfo() {
    String nickname =  prefs.getString("Nickname", "");
    tvNickname.setText(nickname);
    String avatar =  prefs.getString("UserAvatar", "");
    // An empty avatar skips loading, so ivAvatar keeps whatever image it already shows.
    if (!StringUtils.isEmpty(avatar)) {
      ImageLoader il = new ImageLoader();
      il.displayImage(activity, ivAvatar, R.mipmap.placeholder, avatar);
    }
  }

  /**
   * Config is cleared before LoginActivity opens with logout=true. The host is cast to
   * HomeActivity to terminate it, so this fragment must live in a HomeActivity.
   */
  private void logout() {
    ConfigManager.getInstance().logout();
    Bundle bundle = new Bundle();
    bundle.putBoolean("logout", true);
    UIHelper.jumpActivityWithBundle(getActivity(), LoginActivity.class, bundle);
    ((HomeActivity)getActivity()).terminate(null);
  }

  // Launches the PDA app if it is installed, otherwise opens its download page.
  public void checkSellerApp() {
    rxManager.add(Observable.just("check")
      .map(new Func1<String, InstalledPackages>() {
        @Override
        public InstalledPackages call(String s) {
          // The scan numbers every installed package into packageList and sets hasPdaApp on an
          // exact package-name match. Example: if the package is third in the list, packageList
          // gains the line "3.com.priratix.pda".
          final InstalledPackages installed = new InstalledPackages();
          installed.packageList = "";

          PackageManager pm = activity.getPackageManager();
          int i = 0;
          for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            String pName = packageInfo.packageName;
            // The pre-increment starts numbering at 1, so the first line reads "1.<name>".
            installed.packageList += (++i) + "." + pName + "\n";

            if (pName.equals("com.priratix.pda")) {
              installed.hasPdaApp = true;
            }
          }

          return installed;
        }
      })
      .compose(RxSchedulers.<InstalledPackages>normalSchedulers())
      .subscribe(new RxSubscriber<InstalledPackages>(activity, getString(R.string.handling)) {

        @Override
        protected void _onNext(InstalledPackages packages, int code) {
          if (packages.hasPdaApp) {
            String supplierPakg = "com.priratix.pda";
            // Any exception from fetching or starting the launch intent is shown as a toast
            // instead of ending the app.
            try {
              PackageManager pm = activity.getPackageManager();
              Intent intent = pm.getLaunchIntentForPackage(supplierPakg);
              startActivity(intent);
            } catch (Exception err) {
              ToastUtil.getInstance().showToast(activity, err.getMessage());
            }
          } else {
            openAppDownload();
          }
        }

        @Override
        protected void _onError(ErrData errData) {
          ToastUtil.getInstance().showToast(activity, errData);
        }
      }));
  }

  /**
   * Carries the result of the background scan to _onNext. Only hasPdaApp decides what happens
   * there.
   */
  private class InstalledPackages {
    public boolean hasPdaApp;
    public String packageList;
  }

  /**
   * Every listed id lands here and is split by id. The switch has no default, so an id without a
   * case does nothing.
   */
  @OnClick({R.id.iv_edit, R.id.rl_pwd, R.id.rl_scan, R.id.ll_seller, R.id.ll_logout, R.id.rl_addr, R.id.ll_languages, R.id.rl_clear_cache, R.id.rl_check_version})
  public void clickEvent(View view) {
    switch (view.getId()) {
      case R.id.rl_check_version:
        ((HomeActivity)getActivity()).checkVersion(true);
        break;
      case R.id.iv_edit:
        // Uses request code 3, which differs from the 1 used for both purchase screens.
        UIHelper.jumpActivityForResult(getActivity(), ProfileActivity.class, 3);
        break;
      case R.id.rl_pwd:
        UIHelper.jumpActivity(getActivity(), PasswordActivity.class);
        break;
      case R.id.rl_scan:
        openPurchase();
        break;
      case R.id.ll_seller:
        checkSellerApp();
        break;
      case R.id.ll_logout:
        showLogoutDialog();
        break;
      case R.id.rl_addr:
        Bundle bundle = new Bundle();
        // The addNew=true flag travels to AddressesActivity in the bundle.
        bundle.putBoolean("addNew", true);
        UIHelper.jumpActivityWithBundle(getActivity(), AddressesActivity.class, bundle);
        break;
      case R.id.ll_languages:
        ToolHelper helper = new ToolHelper();
        helper.selectLanguages(activity);
        break;
      case R.id.rl_clear_cache:
        showClearCacheDialog();
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Both run on every resume, so changes made on other screens, such as the profile editor,
    // appear when the tab returns.
    presenter.loadStat();
    showUserInfo();
  }

  @Override
  protected void initView() {
    prefs = SPManager.getInstance().getAppGlobal();
    showUsername();
    String versionName = AppUtils.getVersionName(activity);
    tv_version.setText("v" + versionName);
    // This replaces the bound reference with a fresh lookup by the same id in rootView.
    tv_cacheSize = (TextView) rootView.findViewById(R.id.tv_cacheSize);
    tv_cacheSize.setText(GlideUtil.getInstance(getActivity()).getCacheSize());
    presenter.initLanguages(activity, iv_lang_icon, tv_lang);
    // Sound counts as on when the key has never been saved, and the selected state of scSound
    // mirrors it.
    boolean soundOn = prefs.getBoolean("Sound", true);
    scSound.setSelected(soundOn);
    scSound.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The new value is the opposite of the current selection. It is applied to the view and
        // then stored under "Sound".
        boolean soundOn = !scSound.isSelected();
        scSound.setSelected(soundOn);
        prefs.put("Sound", soundOn).commit();
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.erp_frag_tab_me;
  }

  /**
   * Left empty because all loading happens in initView and onResume.
   */
  @Override
  protected void lazyLoad() {

  }

  @Override
  public void showMore(int count) {
    // These views are looked up by id on each call instead of being bound fields.
    TextView tvOrderCount = (TextView) rootView.findViewById(R.id.tv_orderCount);
    TextView tvInt = (TextView) rootView.findViewById(R.id.tv_ji);
    TextView tvLevel = (TextView) rootView.findViewById(R.id.tv_level);
    String label = getString(R.string.user_order_count);
    // The order-count string must contain a newline: its second line is kept and count replaces
    // the first. Example: with a label of "N\nOrders" and count 5, the text becomes "5\nOrders".
    String[] words = label.split("\n");
    tvOrderCount.setText(count + "\n" + words[1]);

    // The points and level views always get their fixed labels; count affects only the order
    // total.
    tvInt.setText(R.string.user_integral);
    tvLevel.setText(R.string.user_level);
  }
}
