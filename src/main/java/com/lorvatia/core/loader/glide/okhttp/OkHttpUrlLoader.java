/*
 * Plugs OkHttp into Glide as the loader that turns a GlideUrl into an InputStream. Glide calls the
 * nested factory's build, which hands the factory's Call.Factory to a new OkHttpUrlLoader. Each
 * buildLoadData then wraps the URL in an OkHttpStreamFetcher that makes its calls through that
 * same Call.Factory. The no-argument factory lazily creates one OkHttpClient, shared by every
 * factory built that way.
 */
package com.lorvatia.core.loader.glide.okhttp;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {


    public static class OkHttpLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Volatile is needed for the double-checked locking below, so other threads never read a
         * partly constructed client.
         */
        private static volatile Call.Factory client;
        private final Call.Factory callFactory;

        public OkHttpLoaderFactory() {
            this(getDefaultClient());
        }

        // 懒加载的共享 OkHttpClient
        private static Call.Factory getDefaultClient() {
            if (client == null) {
                synchronized (OkHttpLoaderFactory.class) {
                    // The second check inside the lock makes sure two threads that both passed the
                    // first check create only one client.
                    if (client == null) {

                        client = new OkHttpClient();
                    }
                }
            }
            return client;
        }

        public OkHttpLoaderFactory(Call.Factory client) {
            this.callFactory = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        @Override
        public void teardown() {
            // Do nothing.

        }
    }


    private final Call.Factory callFactory;

    public OkHttpUrlLoader(Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself is the source key Glide uses for caching.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Every GlideUrl is accepted.
        return true;
    }
}
