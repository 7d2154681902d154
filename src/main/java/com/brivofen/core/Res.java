/*
 * Groups the ids the list fragments use into nested classes for view ids, strings, drawables and
 * the list layout.
 */
package com.brivofen.core;

import com.cordova.tuziERP.R;

/**
 * Resources of the list fragments, kept in one place.
 */
public final class Res {

    /**
     * Views BaseListFragment2 finds in common_listview: the list, the empty view with its image
     * and text, and the status text.
     */
    public static final class Id {
        public final static int recycleView = R.id.recycleView;
        public final static int no_data_view = R.id.no_data_view;
        public final static int iv_no_data = R.id.iv_no_data;
        public final static int tv_no_data = R.id.tv_no_data;
        public final static int ll_pager_error = R.id.ll_pager_error;
        public final static int tv_msg = R.id.tv_msg;
    }

    /**
     * no_network answers error 1001, load_failed any other error, and no_data is the default empty
     * text.
     */
    public static final class Str {
        public final static int no_data = R.string.no_data;
        public final static int no_network = R.string.no_network;
        public final static int load_failed = R.string.load_failed;
    }

    public static final class Drawable {
        public final static int ic_pulltorefresh_downgrey = R.drawable.ic_pulltorefresh_downgrey;
    }

    public static final class Layout {
        public final static int common_listview = R.layout.common_listview;
    }
}
