package com.brivofen.core.baselist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brivofen.core.RefreshType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListPresenterTest {

    /** Rows are the response itself. */
    static class RowsPresenter extends BaseListPresenter2 {
        @Override
        protected List parseListData(int dataType, Object data) {
            return (List) data;
        }
    }

    /** Records the last call the presenter made. */
    static class Screen implements ListView<String> {
        String last;

        public void setData(List<String> list) { last = "setData" + list.size(); }
        public void appendData(List list) { last = "append" + list.size(); }
        public void setDataOrEmpty(List list) { last = "setDataOrEmpty"; }
        public void showEmptyView(String message) { last = "empty"; }
        public void onNoMoreData() { last = "noMore"; }
        public void onLoadMoreError() { last = "loadMoreError"; }
        public void onLoadError(int errorCode) { last = "loadError"; }
        public void onLoadStatus(int status) { }
        public void onDataLoaded(int dataType, Object data) { }
        public void onLoading(boolean loading) { }
    }

    private final RowsPresenter presenter = new RowsPresenter();
    private final Screen screen = new Screen();

    @Before
    public void setUp() {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        presenter.attachView(RuntimeEnvironment.getApplication(), screen);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private String load(Observable o, RefreshType type) {
        presenter.loadData(o, true, 0, type, false);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.last;
    }

    @Test
    public void firstPageAndRefreshReplaceTheRows() {
        assertEquals("setData2", load(Observable.just(Arrays.asList("a", "b")), RefreshType.HOME_PAGE));
        assertEquals("setData1", load(Observable.just(Arrays.asList("c")), RefreshType.REFRESH));
    }

    @Test
    public void nextPageIsAppended() {
        assertEquals("append2", load(Observable.just(Arrays.asList("a", "b")), RefreshType.LOAD_MORE));
    }

    @Test
    public void emptyFirstPageShowsEmptyViewButEmptyNextPageMeansNoMore() {
        assertEquals("empty", load(Observable.just(new ArrayList<>()), RefreshType.REFRESH));
        assertEquals("noMore", load(Observable.just(new ArrayList<>()), RefreshType.LOAD_MORE));
    }

    @Test
    public void failuresAreReportedByKindOfLoad() {
        assertEquals("loadError", load(Observable.error(new RuntimeException("x")), RefreshType.HOME_PAGE));
        assertEquals("loadMoreError", load(Observable.error(new RuntimeException("x")), RefreshType.LOAD_MORE));
    }
}
