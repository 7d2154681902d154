/*
 * Shows a single gallery item. A .mp4 url gets a muted, looping video on a TextureView, with its
 * thumbnail shown until playback is ready; any other url is loaded as an image. onCreateView finds
 * both views, then onActivityCreated reads the ImageInfo and index from the arguments and sets up
 * the matching view. For video, initPlayer waits for the surface: it sets the source, attaches the
 * surface, prepares asynchronously and calls showVideo once prepared. Taps report the item's index
 * to OnImageClickListener.
 */
package com.priratix.buyer.fragment;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.ImageInfo;
import com.brivofen.core.util.StringUtils;
import com.priratix.ui.common.ImageLoader;

public class ImagePreviewFragment extends Fragment{

    private Context context;
    ImageView imageView;
    TextureView textureView;

    private ImageInfo imageInfo;

    private OnImageClickListener listener;

    /**
     * Created only for video items and released when its surface is destroyed.
     */
    private MediaPlayer mediaPlayer;
    // set once the video url has been handed to the player
    private boolean sourceSet;

    /**
     * Hides the thumbnail and starts playback once a source has been handed over. The isPlaying
     * check stops start from being called twice.
     */
    private void showVideo(){
        imageView.setVisibility(View.GONE);
        textureView.setVisibility(View.VISIBLE);
        if(sourceSet && textureView != null && !mediaPlayer.isPlaying()){
            mediaPlayer.start();
        }
    }

    private void initPlayer(){
        mediaPlayer = new MediaPlayer();
        // Volume 0 on both channels makes the preview silent.
        mediaPlayer.setVolume(0f, 0f);
        // The player needs a Surface, and a TextureView has one only after
        // onSurfaceTextureAvailable, so all player setup waits for that callback.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                try {
                    setVideoSource();
                    mediaPlayer.setSurface(new Surface(surfaceTexture));
                    // prepareAsync does not block the UI thread; showVideo runs from onPrepared
                    // when the player is ready.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            showVideo();
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            Log.e("QS_SCAN", "播放完成");
                            // Rewinding and starting again on completion makes the video loop.
                            mediaPlayer.seekTo(0);
                            mediaPlayer.start();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // stop throws IllegalStateException in player states where stopping is not
                // allowed, for example before preparation finished, so it is caught and release
                // still runs.
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    /**
     * Stores the item and its index as arguments so both survive if the fragment is recreated.
     */
    public static ImagePreviewFragment newInstance(ImageInfo keyword, int index) {
        ImagePreviewFragment fragmentImage = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("image", keyword);
        bundle.putInt("imagePosition", index);
        fragmentImage.setArguments(bundle);
        return fragmentImage;
    }

    private void setVideoSource() {
        try {
            String videoUrl = imageInfo.url;
            sourceSet = true;
            mediaPlayer.setDataSource(getActivity(), Uri.parse(videoUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no thumbnail, or no ImageInfo, the placeholder set below is all that shows and no
        // click listener is added.
        imageInfo = (ImageInfo) getArguments().getSerializable("image");

        imageView.setImageResource(R.mipmap.placeholder);
        if(imageInfo != null && !StringUtils.isEmpty(imageInfo.thumbnail)){
            // The file extension alone decides between the video path and the image path.
            if(imageInfo.url.endsWith(".mp4")) {
                ImageLoader loader = new ImageLoader();
                // The thumbnail is given as both the main and the thumbnail url, so only the still
                // frame is loaded for a video.
                loader.displayThumbnailImage(getActivity(), imageView,R.mipmap.placeholder
                        ,imageInfo.thumbnail, imageInfo.thumbnail);
                textureView.setVisibility(View.VISIBLE);
                textureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            listener.onImageClick(getArguments().getInt("imagePosition"));
                        }
                    }
                });
                initPlayer();
            }else{
                ImageLoader loader = new ImageLoader();
                loader.displayThumbnailImage(getActivity(), imageView,R.mipmap.placeholder
                        ,imageInfo.url, imageInfo.thumbnail);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            listener.onImageClick(getArguments().getInt("imagePosition"));
                        }
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The context is taken from the container, so the fragment must be inflated into a parent
        // view.
        this.context = container.getContext();
        View view = View.inflate(context, R.layout.fragment_image,
                null);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        textureView = (TextureView)view.findViewById(R.id.textureView);
        return view;
    }

    public interface OnImageClickListener{
        void onImageClick(int position);
    }

    public void setOnImageClickListener(OnImageClickListener listener){
        this.listener = listener;
    }

}
