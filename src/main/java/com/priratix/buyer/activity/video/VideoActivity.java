/*
 * Shows a thumbnail and then plays a muted, looping video described by the ImageInfo passed in the
 * launching Intent under "image", with the title view set from the "title" extra. initView reads
 * the extras, loads the thumbnail, creates the MediaPlayer and its TextureView listener, then sets
 * the data source. When the texture surface becomes available, the listener sets the source again,
 * attaches a Surface and prepares asynchronously. The prepared callback swaps the thumbnail for
 * the video and starts it while autoPlay is true. The dataSourceSet flag gates starting, and the
 * player is stopped and released when the surface is destroyed.
 */
package com.priratix.buyer.activity.video;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.ImageInfo;
import com.lorvatia.core.base.BaseTitleActivity;
import com.priratix.ui.common.ImageLoader;

import java.io.File;

public class VideoActivity extends BaseTitleActivity {

    /**
     * Created in setupPlayer, looped by its completion listener and released in
     * onSurfaceTextureDestroyed.
     */
    public MediaPlayer mediaPlayer;
    private ImageInfo imageInfo;
    /**
     * Set to true just before a source is handed to the player, for an https URL or an existing
     * local file; showVideo only starts playback while it is true.
     */
    private boolean dataSourceSet;
    /**
     * Only assigned here, so every successful preparation leads to showVideo.
     */
    private boolean autoPlay = true;
    private File localFile;

    @BindView(R.id.imageView)
    ImageView mDragImageView;
    @BindView(R.id.textureView)
    public TextureView mTextureView;
    @BindView(R.id.title)
    TextView title;

    /**
     * Creates a player at volume 0 on both channels and registers the surface listener;
     * preparation waits for the TextureView surface because the player needs a Surface to render
     * into.
     */
    private void setupPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(0, 0);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                try {
                    setDataSource();
                    // Wraps the SurfaceTexture so decoded frames are drawn into the TextureView.
                    Surface s = new Surface(surface);
                    mediaPlayer.setSurface(s);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (autoPlay) {
                                showVideo();
                            }
                        }
                    });

                    // 监听播放完成
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.e("QS_SCAN", "播放完成");
                            // Rewinding to 0 and starting again on completion makes the video
                            // repeat endlessly.
                            mediaPlayer.seekTo(0);

                            mediaPlayer.start();
                        }
                    });
                } catch (Exception e) {
                    // Setup failures are printed and otherwise ignored, so the thumbnail stays in
                    // place.
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Stops and frees the player with the surface; returning false tells TextureView
                // not to release the SurfaceTexture itself.
                mediaPlayer.stop();
                mediaPlayer.release();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    private void setDataSource() {
        try {
            String url = imageInfo.url;
            if (url.startsWith("https://")) {
                dataSourceSet = true;
                mediaPlayer.setDataSource(mActivity, Uri.parse(url));
            } else {
                localFile = new File(url);
                if (localFile.exists()) {
                    dataSourceSet = true;
                    mediaPlayer.setDataSource(mActivity, Uri.parse(url));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reveals the video view, then starts playback only if a source was set and the player is
     * idle, so repeated calls do not restart it.
     */
    private void showVideo() {
        mDragImageView.setVisibility(View.GONE);
        mTextureView.setVisibility(View.VISIBLE);
        if (dataSourceSet && mTextureView != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            title.setText(intent.getStringExtra("title"));
            imageInfo = (ImageInfo) intent.getSerializableExtra("image");
        }

        if (imageInfo == null) {
            showToast(getString(R.string.no_data));
            return;
        }

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                terminate(view);
            }
        });

        // Shows the thumbnail, with a placeholder until it loads, while the video prepares.
        new ImageLoader().displayThumbnailImage(mActivity,
                mDragImageView, R.mipmap.placeholder, imageInfo.thumbnail, imageInfo.thumbnail);
        // setupPlayer must run first because setDataSource dereferences mediaPlayer.
        setupPlayer();
        setDataSource();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_video;
    }

    @Override
    protected int getTitleId() {
        return R.string.settings;
    }
}
