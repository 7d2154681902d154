/*
 * Builds two bottom-sheet dialogs on a given Activity: a language picker that switches the app
 * locale and restarts at a login screen, and a store card that shows one BuyerStore with dial,
 * copy, WhatsApp and Viber actions. Neither method keeps state in the helper; each creates its own
 * dialog and wires its click handlers to dismiss that dialog. The store's telephone field decides
 * whether the dial row and copy icon are shown.
 */
package com.priratix.buyer.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.manager.ActivityManager;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.decoration.DividerDecoration;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.priratix.buyer.activity.LoginActivity;
import com.priratix.buyer.activity.LoginActivity0;
import com.priratix.db.greendao.BuyerStore;
import com.priratix.global.AConst;
import com.priratix.global.SPManager;

import com.priratix.ui.adapter.LanguageAdapter;
import app.erp.dialog.ListBottomSheet;

public class ToolHelper {

    /**
     * Shows the language list as a two-column grid, with the stored "AppLocale" value preselected,
     * and on a pick applies the new locale and relaunches from the login screen. The recycler view
     * is taken from the sheet after show has been called on it.
     */
    public void selectLanguages(Activity activity) {
        ListBottomSheet dialogHelper = new ListBottomSheet();
        dialogHelper.show(activity, activity.getString(R.string.multi_language));
        RecyclerView recyclerView = dialogHelper.getRecyclerView();

        LanguageAdapter languageAdapter = new LanguageAdapter(activity, Constants.Languages, R.layout.erp_item_language);
        // With nothing stored under "AppLocale", "zh_CN" is the one marked as selected.
        languageAdapter.setSelectedLocale(SPManager.getInstance().getAppGlobal().getString("AppLocale", "zh_CN"));
        languageAdapter.setOnItemClickListener((position, bean) -> {
            Constants.setLocale(activity, bean.Locale, bean.Text);
            // Every open activity is finished before the login screen is opened, so the back stack
            // holds no screens from the old locale; AConst.NEW_UI picks which of the two login
            // activities is started.
            ActivityManager.getInstance().finishAllActivity();
            if (AConst.NEW_UI) {
                UIHelper.jumpActivity(activity, LoginActivity.class);
            } else {
                UIHelper.jumpActivity(activity, LoginActivity0.class);
            }
            dialogHelper.getDialog().dismiss();
        });
        // Two columns, with a one-unit divider drawn in the white colour resource between items.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.addItemDecoration(new DividerDecoration(activity.getResources().getColor(R.color.white_color), 1));
        recyclerView.setAdapter(languageAdapter);
    }

    /**
     * Shows a store card in a bottom sheet whose phone, copy, chat and Viber actions act on the
     * given item and mostly close the sheet afterwards.
     */
    public void showStoreInfo(Activity mActivity, final BuyerStore item) {
        // The content view is passed as parent only so layout params resolve; attachToRoot is
        // false because the dialog owns the view.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.erp_bottom_store,
                (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mActivity);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

        // The sheet container is looked up after show(), and its background is cleared so the
        // layout's own background shows through.
        View bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(R.color.transparent);

        TextView tv_store_name = ((TextView) view.findViewById(R.id.tv_store_name));
        TextView tv_phone = ((TextView) view.findViewById(R.id.tv_phone));
        TextView tv_address = ((TextView) view.findViewById(R.id.tv_address));
        TextView tv_intro = ((TextView) view.findViewById(R.id.tv_intro));
        LinearLayout ll_phone = view.findViewById(R.id.ll_phone);
        ImageView iv_copy = view.findViewById(R.id.iv_copy);

        tv_store_name.setText(item.name);
        tv_phone.setText(item.telephone);
        tv_address.setText(item.address);
        tv_intro.setText(item.description);

        // The phone row and copy icon start hidden and are shown only when telephone is non-empty.
        ll_phone.setVisibility(View.GONE);
        iv_copy.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(item.telephone)) {
            ll_phone.setVisibility(View.VISIBLE);
            iv_copy.setVisibility(View.VISIBLE);

            ll_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialer opens with the number filled in but does not call; a telephone of
                    // "12345" gives the URI "tel:12345".
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.telephone));
                    mActivity.startActivity(intent);
                    if (bottomSheetDialog != null)
                        bottomSheetDialog.dismiss();
                }
            });
        }
        view.findViewById(R.id.iv_close).setOnClickListener(v -> bottomSheetDialog.dismiss());
        iv_copy.setOnClickListener(v -> {
            if (!StringUtils.isEmpty(item.telephone)) {
                UIHelper.copy(mActivity, item.telephone);
                ToastUtil.getInstance().showToast(mActivity, mActivity.getString(R.string.copied_to_clipboard));
            }
        });
        view.findViewById(R.id.iv_chat).setOnClickListener(v -> {
            try {
                PackageManager packageManager = mActivity.getPackageManager();
                Intent i = new Intent(Intent.ACTION_SEND);
                String text = item.name;
                // Throws if WhatsApp is not installed, which jumps to the catch and its toast
                // before any intent is sent; the shared text is the store name, not the phone
                // number.
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                i.setType("text/plain");
                i.setPackage("com.whatsapp");
                i.putExtra(Intent.EXTRA_TEXT, text);
                mActivity.startActivity(Intent.createChooser(i, "contact"));
                if (bottomSheetDialog != null)
                    bottomSheetDialog.dismiss();
            } catch (Exception e) {
                Toast.makeText(mActivity, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.iv_viber).setOnClickListener(v -> {
            String text = item.telephone;
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("viber://add?number=" + text)));
                if (bottomSheetDialog != null)
                    bottomSheetDialog.dismiss();
            } catch (Exception e) {
                Toast.makeText(mActivity, "Viber not Installed", Toast.LENGTH_SHORT).show();
            }
        });

        // A non-null image object wins even if its thumbnail is empty; logoUrl is used only when
        // image is null.
        String url = null;
        if (null != item.image) {
            url = item.image.thumbnail;
        } else {
            url = item.logoUrl;
        }
        ImageView iv_image = view.findViewById(R.id.image);
        // The placeholder is set first so the view is not left blank when url is empty and Glide
        // is skipped.
        iv_image.setImageResource(R.mipmap.erp_store_placeholder);
        if (!StringUtils.isEmpty(url))
            Glide.with(mActivity).load(url)
                    .transform(new GlideRoundTransform(mActivity, 5))
                    .placeholder(R.mipmap.erp_store_placeholder)
                    .error(R.mipmap.erp_store_placeholder)
                    .into(iv_image);
    }
}
