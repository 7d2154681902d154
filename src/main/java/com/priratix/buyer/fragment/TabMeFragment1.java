/*
 * Shows the signed-in buyer's account page and routes taps on its rows to other screens or
 * dialogs. The page shows the username, nickname, avatar, order count, app version, current
 * language and image cache size. initView fills the parts read once from preferences and Glide,
 * while onResume reloads the profile and order count each time the page comes back. Background
 * work is wrapped in Observables composed with RxSchedulers.normalSchedulers() and registered in
 * rxManager, and results reach the views in RxSubscriber callbacks. Clearing the cache, switching
 * language and logging out all start from clickEvent. Switching language or logging out leaves
 * this screen for another activity.
 */
package com.priratix.buyer.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.api.bean.LangBean;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.manager.ActivityManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.BottomSheetDialog2;
import com.lorvatia.core.widget.decoration.OffsetDecoration;
import com.brivofen.core.LazyFragment;
import com.brivofen.core.util.glide.GlideUtil;
import com.brivofen.core.widget.CircleImageView;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.ptutu.global.LocalDB;
import com.brivofen.widget.CommonDialog;
import com.priratix.api.base.Data;
import com.priratix.api.mall.buyer.bean.ReqOrder;
import com.priratix.api.mall.buyer.bean.WebShopOrder;
import com.priratix.buyer.activity.HomeActivity;
import com.priratix.buyer.activity.LoadingActivity;
import com.priratix.buyer.activity.LoginActivity;
import com.priratix.buyer.activity.addr.AddressesActivity;
import com.priratix.buyer.activity.user.PasswordActivity;
import com.priratix.buyer.activity.user.ProfileActivity;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;
import com.priratix.ui.common.ImageLoader;
import com.priratix.ui.purchase.PurchaseActivity;

import app.buyer.api.WebshopOrderApi;
import app.model.enums.ContactType;
import app.base.result.ClearCacheResult;
import com.priratix.ui.adapter.LanguageAdapter;

import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.functions.Func1;

public class TabMeFragment1 extends LazyFragment {
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_lang_icon)
    ImageView ivLang;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_lang)
    TextView tvLang;

    /**
     * App-wide preferences. initView must set this before loadUserProfile reads Nickname and
     * UserAvatar from it, or that call dereferences null.
     */
    private SharePreferenceUtils sharedPrefs;

    /**
     * Last avatar URL read from preferences; an empty string means none is stored, and then no
     * image is loaded.
     */
    private String avatarUrl;
    /**
     * Total orders taken from the order list reply; it starts at 0, so showOrderStats shows 0
     * until a reply with error code 0 sets it.
     */
    private int orderCount;
    private TextView cacheSizeView;

    /**
     * Asks for confirmation, then clears Glide's disk image cache and empties the Category,
     * Product and Tag tables through LitePal.
     */
    private void showClearCacheDialog() {
        CommonDialog cDialog = new CommonDialog(getActivity());
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
        cDialog.setContentView(contentView);
        cDialog.setTitleAndMessage(getString(R.string.clear_cache), getString(R.string.confirm_delete));
        cDialog.setIcon(R.mipmap.dl_clear_cache);
        cDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Observable.just only carries a token so that map can run the clearing work on
                // the schedulers chosen by normalSchedulers; the string itself is never read.
                rxManager.add(Observable.just("clear").map(new Func1<String, ClearCacheResult>() {
                    @Override
                    public ClearCacheResult call(String string) {
                        //请注意需要在一个子线程中执行
                        GlideUtil.getInstance(getActivity()).clearImageDiskCache();
                        // Called before the deletions below so that they go through the database
                        // LocalDB selects here.
                        LocalDB.getInstance().useDefDB();
                        // deleteAll with only a table name and no conditions removes every row of
                        // that table.
                        DataSupport.deleteAll("Category");
                        DataSupport.deleteAll("Product");
                        DataSupport.deleteAll("Tag");
                        // The result carries no data; _onNext only needs the emission to show the
                        // "removed" toast.
                        return null;
                    }
                }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ClearCacheResult>(getActivity(), getString(R.string.deleting)) {
                    @Override
                    protected void _onNext(ClearCacheResult simpleResult, int id) {
                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.removed));
                    }

                    @Override
                    protected void _onError(ErrData err) {

                    }
                }));
                // Set as soon as the work is subscribed, without waiting for it to finish.
                cacheSizeView.setText("0M");
            }
        });
        cDialog.show();
    }

    private void onLogoutConfirm(View v) {
        logout();
    }

    /**
     * Requests one order (page 1, limit 1, ordered by orderDateTime) only to read the total count
     * from the reply. For example, a reply with error.code 0 and total 12 sets orderCount to 12,
     * and the outer subscriber then calls showOrderStats.
     */
    private void loadOrderCount() {
        rxManager.add(Observable.just("stat").map(new Func1<String, Object>() {
            @Override
            public Object call(String type) {
                ReqOrder rp = new ReqOrder();
                rp.limit = 1;
                rp.page = 1;
                rp.orderBy = "orderDateTime";
                // This nested request is subscribed from inside map, and it changes orderCount
                // only when the reply's error code is 0.
                new WebshopOrderApi().listOrders(rp).subscribe(new RxSubscriber<ResData<Data<WebShopOrder>>>(activity) {
                    @Override
                     protected void _onNext(ResData<Data<WebShopOrder>> resData, int id) {
                        if(resData.error.code== 0){
                            orderCount = resData.data.total;
                        }
                    }

                    @Override
                    protected void _onError(ErrData e) {

                    }
                });
                return null;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(activity) {
            @Override
             protected void _onNext(Object result, int id) {
                showOrderStats();
            }

            @Override
            protected void _onError(ErrData e) {

            }
        }));

    }

    /**
     * Looks the three views up through rootView on every call. The user_order_count string must
     * contain a line break. Its second line is placed under the count: with count 5 and a resource
     * "A\nB" the view reads "5\nB".
     */
    private void showOrderStats() {
        TextView tvOrderCount = rootView.findViewById(R.id.tv_orderCount);
        TextView tvInt = rootView.findViewById(R.id.tv_ji);
        TextView tvLevel = rootView.findViewById(R.id.tv_level);
        String orderCountText = getString(R.string.user_order_count);
        tvOrderCount.setText(orderCount + "\n" + orderCountText.split("\n")[1]);
        tvInt.setText(R.string.user_integral);
        tvLevel.setText(R.string.user_level);
    }

    /**
     * Runs on every resume, so a nickname or avatar saved while the user was on another screen
     * appears on return.
     */
    private void loadUserProfile() {
        tvNickname.setText(sharedPrefs.getString("Nickname", ""));
        avatarUrl = sharedPrefs.getString("UserAvatar", "");
        if (!StringUtils.isEmpty(avatarUrl)) {
            ImageLoader imgLoader = new ImageLoader();
            imgLoader.displayImage(activity, ivAvatar, R.mipmap.placeholder, avatarUrl);
        }
    }

    /**
     * Clears the session through ConfigManager, opens LoginActivity with logout=true, then ends
     * the host; the cast requires the fragment to be attached to a HomeActivity.
     */
    private void logout() {
        ConfigManager.getInstance().logout();
        Bundle bundle = new Bundle();
        bundle.putBoolean("logout", true);
        UIHelper.jumpActivityWithBundle(getActivity(), LoginActivity.class, bundle);
        ((HomeActivity) getActivity()).terminate(null);
    }

    /**
     * Looks up the saved AppLocale in Constants.Languages by exact match on Locale and, if found,
     * shows that entry's icon and label. An empty or unknown locale leaves both views unchanged.
     */
    public void loadLanguageIcon(final Activity activity, final ImageView ivLang) {
        // The preference is read when this line runs, not on the scheduler, because just receives
        // an already computed value.
        rxManager.add(Observable.just(SPManager.getInstance().getAppGlobal().getString("AppLocale", "")).map(new Func1<String, LangBean>() {
            @Override
            public LangBean call(String language) {
               if(!StringUtils.isEmpty(language)){
                   List<LangBean> langList = Constants.Languages;
                   for (int i = 0; i < langList.size(); i++) {
                       LangBean lang = langList.get(i);
                       if (language.equals(lang.Locale)) {
                           return lang;
                       }
                   }
               }
               // null means no match; _onNext checks for it before touching the views.
               return null;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<LangBean>(activity) {
            @Override
            protected void _onNext(LangBean langBean, int id) {
                if(langBean!=null){
                    ivLang.setImageResource(langBean.IconId);
                    // Writes the label to the field tvLang, while the icon goes to the ivLang
                    // passed in.
                    tvLang.setText(langBean.Text);
                }
            }

            @Override
            protected void _onError(ErrData e) {

            }
        }));
    }

    /**
     * Shows Constants.Languages as a two-column bottom-sheet list with the saved locale marked,
     * using zh_CN when none is stored. Picking an entry stores and applies the new locale,
     * finishes the tracked activities and restarts from LoadingActivity.
     */
    public void showLanguageDialog(final Activity act, final ImageView ivLang) {
        View dialogView = View.inflate(act, R.layout.bottom_sheet_listview, null);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.multi_language);
        RecyclerView recycleView = dialogView.findViewById(R.id.recycleView);
        final BottomSheetDialog2 dialog = new BottomSheetDialog2(act);
        dialog.setContentView(dialogView);
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LanguageAdapter adapter = new LanguageAdapter(act, Constants.Languages);
        SharePreferenceUtils sharePreferenceUtils = SPManager.getInstance().getAppGlobal();
        String curLocale = sharePreferenceUtils.getString("AppLocale", "zh_CN");
        adapter.setSelectedLocale(curLocale);
        // The locale is saved and applied before the activity stack is cleared and LoadingActivity
        // is started.
        adapter.setOnItemClickListener((position, data) -> {
            ivLang.setImageResource(data.IconId);
            // 更新LANGUAGE => strings.xml
            Constants.setLocale(act, data.Locale, data.Text);
            KFTApplication.getInstance().setLocale(data.Locale);
            // setLanguage gets the Locale object that KFTApplication reports after setLocale, not
            // the raw locale string.
            Locale cLocale = KFTApplication.getInstance().getLocale();
            KFTApplication.getInstance().setLanguage(cLocale);
            // Finishes every activity ActivityManager tracks, so no open screen keeps the old
            // language; act is still finished explicitly below.
            ActivityManager.getInstance().finishAllActivity();
            UIHelper.jumpActivity(act, LoadingActivity.class);
            dialog.dismiss();
            act.finish();
        });
        recycleView.setLayoutManager(new GridLayoutManager(act, 2));
        recycleView.addItemDecoration(new OffsetDecoration(1, 2));
        recycleView.setAdapter(adapter);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    /**
     * One handler for all eight clickable views bound in TabMeFragment1_ViewBinding; an id not
     * listed here does nothing.
     */
    @OnClick({R.id.iv_edit, R.id.ll_purchase, R.id.ll_address, R.id.ll_edit_pwd, R.id.ll_languages, R.id.rl_check_version, R.id.rl_clear_cache, R.id.ll_logout})
    public void clickEvent(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_edit:
               // Request code 3 is used for the profile screen, and 1 for both purchase screens
               // below.
               UIHelper.jumpActivityForResult(getActivity(), ProfileActivity.class, 3);
                break;
            case R.id.ll_languages:
                showLanguageDialog(activity, ivLang);
                break;
            case R.id.ll_edit_pwd:
                UIHelper.jumpActivity(getActivity(), PasswordActivity.class);
                break;
            case R.id.ll_address:
                bundle = new Bundle();
                bundle.putBoolean("addNew",true);
                UIHelper.jumpActivityWithBundle(getActivity(), AddressesActivity.class,bundle);
                break;
            case R.id.ll_purchase:
                // purchaseVersion() chooses between two activities both named PurchaseActivity,
                // from different packages.
                if(ConfigManager.getInstance().purchaseVersion()){
                    UIHelper.jumpActivityForResult(getActivity(), PurchaseActivity.class, 1);
                }else{
                    UIHelper.jumpActivityForResult(getActivity(), com.priratix.buyer.activity.purchase.PurchaseActivity.class, 1);
                }
                break;
            case R.id.rl_check_version:
                //能获取到activity有个前题就是fragment已经和activity成功绑定
                ((HomeActivity) getActivity()).checkVersion(true);
                break;
            case R.id.ll_logout:
                // The confirm button calls onLogoutConfirm, which calls logout; the dialog itself
                // only carries the logout icon and the shared content layout.
                CommonDialog cDialog = new CommonDialog(getActivity());
                cDialog.setIcon(R.mipmap.dl_logout);
                View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
                cDialog.setContentView(contentView);
                cDialog.show();
                cDialog.setConfirmButton(getString(R.string.confirm), v1 -> onLogoutConfirm(v1));
                break;
             case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.erp_frag_tab_me1;
    }

    /**
     * For cell-phone logins the username gets the area code in front, e.g. Area 86 and Username
     * 12345 give "+86 12345". When not stored, the area defaults to 86 and the login type to cell
     * phone. Also shows the order stats (orderCount is still 0 here), the version as "v" plus the
     * version name, the language and the Glide cache size.
     */
    @Override
    protected void initView() {
        sharedPrefs = SPManager.getInstance().getAppGlobal();
        String loginType = sharedPrefs.getString("LoginType", ContactType.CellPhone.getValue());
        String username = sharedPrefs.getString("Username", "");
        if (loginType.equalsIgnoreCase(ContactType.CellPhone.getValue())) {
            String area = sharedPrefs.getString("Area", "86");
            username = "+" + area + " " + username;
        }
        tvUsername.setText(username);
        showOrderStats();
        String versionName = AppUtils.getVersionName(activity);
        tvVersion.setText("v" + versionName);

        loadLanguageIcon(activity, ivLang);

        cacheSizeView=rootView.findViewById(R.id.tv_cacheSize);
        cacheSizeView.setText(com.brivofen.core.util.glide.GlideUtil.getInstance(getActivity()).getCacheSize());
    }
    /**
     * Empty; data is loaded in initView and onResume instead.
     */
    @Override
    protected void lazyLoad() {
    }
    /**
     * Profile and order count are reloaded on every resume, not only when the page is first shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserProfile();
        loadOrderCount();
    }
}
