/*
 * Runs the account tab of the buyer home screen. It shows the login name, nickname, avatar, order
 * count, app version, cache size and current language, and routes each tap to a dialog or another
 * activity. Views are bound by the generated binding class. initView fills the static parts and
 * the cached tvCacheSize and spUtils fields that later handlers read. onResume re-reads the
 * profile and fetches the order total each time the tab returns to the foreground. The
 * clear-cache, language and logout actions act on shared state: Glide's disk cache, LitePal
 * tables, the stored locale and the open activity stack.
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
import app.base.result.ClearCacheResult;
import app.model.enums.ContactType;
import com.priratix.ui.adapter.LanguageAdapter;

import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.functions.Func1;

public class TabMeFragment0 extends LazyFragment {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_lang_icon)
    ImageView ivLang;
    @BindView(R.id.tv_lang)
    TextView tvLang;
    /**
     * Looked up by hand in initView rather than bound, and read by the clear-cache dialog, so that
     * dialog must not be opened before initView has run.
     */
    private TextView tvCacheSize;
    private String avatarUrl;
    /**
     * Written from the order list callback and shown by refreshUserStats; it stays at 0 until a
     * successful response arrives.
     */
    private int orderCount;
    /**
     * App-global preferences store, assigned only in initView; refreshProfile dereferences it, so
     * it must not run before initView.
     */
    SharePreferenceUtils spUtils;

    /**
     * 清除缓存对话框
     */
    private void showClearCacheDialog() {
        CommonDialog commonDialog = new CommonDialog(getActivity());
        commonDialog.setCustomView(getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
        commonDialog.setTitleAndMessage(getString(R.string.clear_cache),
                getString(R.string.confirm_delete));
        commonDialog.setIconRes(R.mipmap.dl_clear_cache);

        commonDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the blocking cleanup in a one-item Observable so it runs under
                // normalSchedulers and the RxSubscriber can show the deleting message meanwhile;
                // adding it to rxManager ties the subscription to the fragment's manager.
                rxManager.add(Observable.just("clear")
                        .map(new Func1<String, ClearCacheResult>() {
                            @Override
                            public ClearCacheResult call(String s) {
                                GlideUtil.getInstance(getActivity()).clearImageDiskCache();

                                // Switches LitePal to the default database before deleting, so the
                                // three table wipes hit that database and no other.
                                LocalDB.getInstance().useDefDB();
                                DataSupport.deleteAll("Category");
                                DataSupport.deleteAll("Product");
                                DataSupport.deleteAll("Tag");
                                // There is no result object to return, so _onNext receives null
                                // and only shows the removed toast.
                                return null;
                            }
                        })
                        .compose(RxSchedulers.<ClearCacheResult>normalSchedulers())
                        .subscribe(new RxSubscriber<ClearCacheResult>(getActivity(), getString(R.string.deleting)) {

                            @Override
                            protected void _onNext(ClearCacheResult result, int code) {
                                ToastUtil.getInstance().showToast(getActivity(),
                                        getString(R.string.removed));
                            }

                            @Override
                            protected void _onError(ErrData errData) {
                            }

                        }));
                tvCacheSize.setText("0M");
            }
        });
        commonDialog.show();
    }

    /**
     * 退出登陆确认
     */
    private void onLogoutConfirmed(View v) {
        logout();
    }

    /**
     * Gets the buyer's total order count from the order list API and then redraws the stats row;
     * it is called on every onResume.
     */
    private void loadOrderStats() {
        rxManager.add(Observable.just("stat")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        ReqOrder reqOrder = new ReqOrder();
                        // Only the total count is used, so a single record on page one keeps the
                        // response small while still carrying the total.
                        reqOrder.limit = 1;
                        reqOrder.page = 1;
                        reqOrder.orderBy = "orderDateTime";
                        WebshopOrderApi orderApi = new WebshopOrderApi();
                        orderApi.listOrders(reqOrder)
                                .subscribe(new com.lorvatia.core.rx.RxSubscriber<ResData<Data<WebShopOrder>>>(activity) {
                                    @Override
                                    protected void _onNext(ResData<Data<WebShopOrder>> o, int i) {
                                        // Only an error code of 0 updates orderCount; any other
                                        // code leaves the previous value on screen.
                                        if (o.error.code == 0) {
                                            orderCount = o.data.total;
                                        }
                                    }

                                    @Override
                                    protected void _onError(ErrData errData) {

                                    }
                                });

                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new com.lorvatia.core.rx.RxSubscriber<Object>(activity) {

                    @Override
                    protected void _onNext(Object o, int i) {
                        // The outer Observable emits once its map has started the inner request,
                        // and this redraws the stats with whatever orderCount holds at that
                        // moment.
                        refreshUserStats();
                    }

                    @Override
                    protected void _onError(ErrData errData) {

                    }
                }));
    }

    /**
     * Views are found on rootView on every call rather than bound, so this must run after the
     * layout exists.
     */
    private void refreshUserStats() {
        TextView tvOrderCount = rootView.findViewById(R.id.tv_orderCount);
        TextView tvJi = rootView.findViewById(R.id.tv_ji);
        TextView tvLevel = rootView.findViewById(R.id.tv_level);
        String orderCountText = getString(R.string.user_order_count);
        // The string resource must contain a line break, because index 1 of the split is taken;
        // for a resource "A\nB" and orderCount 5, the label becomes "5\nB".
        tvOrderCount.setText(orderCount + "\n" + orderCountText.split("\n")[1]);
        tvJi.setText(R.string.user_integral);
        tvLevel.setText(R.string.user_level);
    }

    /**
     * Re-reads nickname and avatar from preferences so changes saved by ProfileActivity appear
     * when this tab resumes.
     */
    private void refreshProfile() {
        tvNickname.setText(spUtils.getString("Nickname", ""));
        avatarUrl = spUtils.getString("UserAvatar", "");
        // With no stored avatar URL the image view is left with whatever it already shows.
        if (!StringUtils.isEmpty(avatarUrl)) {
            new ImageLoader().displayImage(activity, ivAvatar, R.mipmap.placeholder, avatarUrl);
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Clears the login state before leaving, so LoginActivity opens with no active session;
        // the "logout" extra tells it the user left on purpose.
        ConfigManager.getInstance().logout();
        Bundle bundle = new Bundle();
        bundle.putBoolean("logout", true);
        // HomeActivity is terminated after the jump is started, so the new screen replaces the
        // home stack instead of sitting on top of it.
        UIHelper.jumpActivityWithBundle(getActivity(), LoginActivity.class, bundle);
        ((HomeActivity) getActivity()).terminate(null);
    }

    /**
     * Sets the language flag and label from the stored locale code. The activity parameter shadows
     * the field, while tvLang is always the bound field, whatever ivIcon is passed.
     */
    public void loadLanguageIcon(Activity activity, ImageView ivIcon) {
        rxManager.add(Observable.just(SPManager.getInstance().getAppGlobal().getString("AppLocale", ""))
                .map(new Func1<String, LangBean>() {
                    @Override
                    public LangBean call(String lang) {
                        // Stays null when no locale is stored or none matches, and the subscriber
                        // then leaves the current flag and label alone.
                        LangBean selectedLang = null;
                        if (!StringUtils.isEmpty(lang)) {
                            List<LangBean> languages = Constants.Languages;
                            for (int i = 0; i < languages.size(); i++) {
                                LangBean l = languages.get(i);
                                // Linear search over Constants.Languages that stops at the first
                                // entry with an equal Locale string; for example "en_US" matches
                                // only an entry whose Locale is exactly "en_US".
                                if (lang.equals(l.Locale)) {
                                    selectedLang = l;
                                    break;
                                }
                            }
                        }

                        return selectedLang;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<LangBean>(activity) {

                    @Override
                    protected void _onNext(LangBean langBean, int i) {
                        if (langBean != null) {
                            ivIcon.setImageResource(langBean.IconId);
                            tvLang.setText(langBean.Text);
                        }
                    }

                    @Override
                    protected void _onError(ErrData errData) {

                    }
                }));
    }

    /**
     * 切换语言
     */
    public void showLanguageDialog(Activity activity, ImageView ivFlag) {

        // Builds a bottom sheet with a two-column grid of every language in Constants.Languages,
        // with the current one highlighted.
        View contentView = View.inflate(activity, R.layout.bottom_sheet_listview, null);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.multi_language);
        RecyclerView recycleView = contentView.findViewById(R.id.recycleView);
        final BottomSheetDialog2 dialog = new BottomSheetDialog2(activity);
        dialog.setContentView(contentView);

        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LanguageAdapter movementAdapter = new LanguageAdapter(activity, Constants.Languages);
        // Unlike loadLanguageIcon, a missing stored locale defaults to "zh_CN" here, so that entry
        // is highlighted when nothing has been chosen.
        String appLang = SPManager.getInstance().getAppGlobal().getString("AppLocale", "zh_CN");
        movementAdapter.setSelectedLocale(appLang);
        // Picking a language updates the flag, then pushes the new locale through Constants and
        // the application object before restarting the UI.
        movementAdapter.setOnItemClickListener((position, lang) -> {
            ivFlag.setImageResource(lang.IconId);
            Constants.setLocale(activity, lang.Locale, lang.Text);
            KFTApplication.getInstance().setLocale(lang.Locale);
            Locale locale = KFTApplication.getInstance().getLocale();
            KFTApplication.getInstance().setLanguage(locale);
            // All activities are closed and LoadingActivity is started, so every screen is rebuilt
            // with the new locale rather than keeping old strings.
            ActivityManager.getInstance().finishAllActivity();
            UIHelper.jumpActivity(activity, LoadingActivity.class);
            // The dialog is dismissed before its host activity finishes, so its window is not left
            // attached to a finishing activity.
            dialog.dismiss();
            activity.finish();
        });
        recycleView.setLayoutManager(new GridLayoutManager(activity, 2));
        recycleView.addItemDecoration(new OffsetDecoration(1, 2));
        recycleView.setAdapter(movementAdapter);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.show();
    }

    /**
     * One handler for all eight tappable rows; the generated binding routes every listed id here.
     */
    @OnClick({R.id.iv_edit, R.id.ll_address, R.id.ll_edit_pwd, R.id.rl_check_version, R.id.rl_clear_cache, R.id.ll_logout, R.id.ll_purchase, R.id.ll_languages})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                // Profile editing is started for a result with request code 3, and purchase
                // screens use request code 1.
                UIHelper.jumpActivityForResult(getActivity(), ProfileActivity.class, 3);
                break;
            case R.id.ll_address:
                Bundle bundle = new Bundle();
                bundle.putBoolean("addNew", true);
                UIHelper.jumpActivityWithBundle(getActivity(), AddressesActivity.class, bundle);
                break;
            case R.id.ll_edit_pwd:
                UIHelper.jumpActivity(getActivity(), PasswordActivity.class);
                break;
            case R.id.rl_check_version:
                ((HomeActivity) getActivity()).checkVersion(true);
                break;
            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.ll_logout:
                CommonDialog commonDialog = new CommonDialog(getActivity());
                commonDialog.setIconRes(R.mipmap.dl_logout);
                commonDialog.setCustomView(getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
                commonDialog.show();
                commonDialog.setPositiveButton(getString(R.string.confirm), v -> onLogoutConfirmed(v));
                break;
            case R.id.ll_purchase:
                // The config flag chooses between two different PurchaseActivity classes with the
                // same simple name, hence the fully qualified name in the else branch.
                if (ConfigManager.getInstance().purchaseVersion()) {
                    UIHelper.jumpActivityForResult(getActivity(), PurchaseActivity.class, 1);
                } else {
                    UIHelper.jumpActivityForResult(getActivity(), com.priratix.buyer.activity.purchase.PurchaseActivity.class, 1);
                }
                break;
            case R.id.ll_languages:
                // Passes the bound flag view so a selection updates it at once, before the
                // restart.
                showLanguageDialog(activity, ivLang);
                break;
        }
    }

    /**
     * Refreshes the profile and order count every time the fragment resumes, not only on first
     * load, so edits made in other screens show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshProfile();
        loadOrderStats();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ptt_frag_tab_me;
    }

    @Override
    protected void initView() {

        // Must be assigned before refreshProfile or any later handler reads spUtils.
        spUtils = SPManager.getInstance().getAppGlobal();
        // A missing login type counts as a phone login, so the area prefix is added by default.
        String type = spUtils.getString("LoginType", ContactType.CellPhone.getLabel());
        String username = spUtils.getString("Username", "");
        // For a phone login with the default area "86" and username "12345", the label shows "+86
        // 12345"; other login types show the raw username.
        if (type.equalsIgnoreCase(ContactType.CellPhone.getLabel())) {
            String area = spUtils.getString("Area", "86");
            username = "+" + area + " " + username;
        }
        tvUsername.setText(username);
        refreshUserStats();
        // Shows the installed version name with a leading "v", for example "v2.3.1".
        tvVersion.setText("v" + AppUtils.getVersionName(activity));
        loadLanguageIcon(activity, ivLang);
        // Found here instead of bound; the clear-cache dialog writes to this field later.
        tvCacheSize = rootView.findViewById(R.id.tv_cacheSize);
        tvCacheSize.setText(GlideUtil.getInstance(getActivity()).getCacheSize());
    }

    @Override
    protected void lazyLoad() {

    }

}
