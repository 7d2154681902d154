/*
 * Shows one image and reports taps on it. newInstance stores the image data and its position in
 * the arguments, onCreateView inflates the layout and keeps the ImageView, and onActivityCreated
 * reads the arguments back, loads the image and wires the click. The listener is read only when a
 * tap happens, so setOnImageClickListener can be called before or after the view exists.
 */
package com.priratix.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.StringUtils;

/**
 * Desc: 图片显示
 */

public class ImageFragment extends Fragment {

    /**
     * Both values go into the arguments Bundle under the keys "image" and "imagePosition", which
     * onActivityCreated and the click handler read back by the same keys.
     */
    public static ImageFragment newInstance(ImageInfo imageInfo, int imagePosition) {
        ImageFragment imageFragment = new ImageFragment();

        Bundle args = new Bundle();
        args.putSerializable("image", imageInfo);
        args.putInt("imagePosition", imagePosition);
        imageFragment.setArguments(args);
        return imageFragment;
    }


    private Context context;

    ImageView imageView;

    private ImageInfo imageInfo;

    private int position = -1;

    private OnImageClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context comes from the container passed in, and the layout is inflated with no
        // parent, so nothing is attached here and the fragment system adds the returned view.
        context = container.getContext();

        View root = View.inflate(context, R.layout.fragment_image, null);

        imageView = (ImageView) root.findViewById(R.id.imageView);
        return root;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        imageInfo = (ImageInfo) getArguments().getSerializable("image");

        // The image is loaded only when the static thumbnail URL is set; otherwise the view
        // stays blank and clicks are not wired.
        if (imageInfo != null && !StringUtils.isEmpty(imageInfo.thumbnailStaticUrl)) {
            // The request for the small image is passed as the thumbnail of the full one, so Glide
            // shows it until the full static image arrives; both are tied to the activity.
            RequestBuilder<android.graphics.drawable.Drawable> loadThumbUrl = Glide.with(getActivity()).load(imageInfo.thumbnailStaticUrl);
            Glide.with(getActivity())
                    .load(imageInfo.staticUrl)
                    .thumbnail(loadThumbUrl)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

            // The reported position is the one given to newInstance, read from the arguments at
            // click time.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(getArguments().getInt("imagePosition"));
                    }
                }
            });
        }
    }

    /**
     * Implemented by the host to learn which image was tapped.
     */
    public interface OnImageClickListener {
        void onImageClick(int position);
    }
}
