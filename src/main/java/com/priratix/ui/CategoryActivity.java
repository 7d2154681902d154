/*
 * The left pane is a CategoryListFragment for the store URL saved in the store preferences.
 * Tapping a parent puts a SubCategoryListFragment for it in the right pane, and tapping a leaf or
 * a child ends the screen with that category. Both fragments use the same url.
 */
package com.priratix.ui;

import android.content.Intent;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.store.Category;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.ui.list.CategoryListFragment;
import com.priratix.ui.list.SubCategoryListFragment;

/**
 * Category picker of StoreProductsActivity: the store's categories on the left, the children of
 * the one tapped on the right. A category without children, or a child, goes back as "category".
 */
public class CategoryActivity extends TitleBaseActivity {
    /**
     * Read once in initView; it is empty when no store URL was saved.
     */
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    public int getTitleId() {
        return R.string.category_title;
    }

    @Override
    protected void initView() {
        super.initView();
        url = KFTApplication.getInstance().getAppStorePrefs().getString("storeUrl", "");
        CategoryListFragment fragment = CategoryListFragment.newInstance(url, false);
        fragment.setItemClickListener((index, category) -> onCategory(category));
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_left, fragment).commit();
    }

    private void onCategory(Category category) {
        // Only a flag of 0 returns the category at once; any other value opens its children.
        if (category.hasChildrenFlag == 0) {
            back(category);
            return;
        }
        SubCategoryListFragment fragment = SubCategoryListFragment.newInstance(url, false);
        fragment.setParentCategory(category, true);
        fragment.setItemClickListener((index, child) -> back(child));
        // The pane is replaced rather than added to, so a new parent tap swaps out the previous
        // children list.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_right, fragment).commit();
    }

    private void back(Category category) {
        // A null category is ignored and the screen stays open.
        if (category == null) return;
        setResult(RESULT_OK, new Intent().putExtra("category", category));
        terminate(null);
    }
}
