/*
 * Fragment that shows one image. newInstance stores the image info and a position in the arguments
 * bundle, onCreateView inflates the layout and finds the ImageView, and onActivityCreated reads
 * the info back and loads it with Glide. A listener set through setImageClickListener receives the
 * stored position when the image is tapped. onCreateView must run before onActivityCreated, as the
 * fragment lifecycle ensures, because the load writes into imageView.
 */
package app.image.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestBuilder;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.StringUtils;

/**
 * 图片fragment，用于展示单张图片
 */
public class ImageFragment extends Fragment{

    private ImageInfo imageInfo;
    /**
     * 与图片相关的操作监听器
     */
    private ImageClickListener listener;
    ImageView imageView;
    private Context context;

    /**
     * Passes data through arguments, not fields, so a fragment recreated by the framework keeps
     * the same image and position.
     */
    public static ImageFragment newInstance(ImageInfo info, int position) {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("image", info);
        bundle.putInt("imagePosition", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageInfo = (ImageInfo) getArguments().getSerializable("image");
        // Loads only when the static thumbnail URL is present; otherwise the view stays blank and
        // has no click handler.
        if (imageInfo != null && !StringUtils.isEmpty(imageInfo.thumbnailStaticUrl)) {
            // This low-resolution request is shown first, and Glide replaces it with the full
            // staticUrl image once that loads.
            RequestBuilder<Drawable> thumbnailRequest = com.bumptech.glide.Glide.with(getActivity()).load(imageInfo.thumbnailStaticUrl);

            // One placeholder covers both loading and failure, and ALL caches the source data and
            // the decoded image on disk.
            com.bumptech.glide.Glide.with(getActivity())
                    .load(imageInfo.staticUrl)
                    .thumbnail(thumbnailRequest)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(imageView);


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // If no listener is set, taps do nothing; otherwise the listener gets the
                        // position given to newInstance.
                        listener.onImageClick(getArguments().getInt("imagePosition"));
                    }
                }
            });
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = container.getContext();
        View view = View.inflate(context, R.layout.fragment_image, null);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        return view;
    }

    public void setImageClickListener(ImageClickListener listener) {
        this.listener = listener;
    }

    public interface ImageClickListener {
        void onImageClick(int position);
    }

}
