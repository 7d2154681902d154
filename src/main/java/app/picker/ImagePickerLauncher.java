/*
 * Starts the image picker's grid and preview screens for a result. openImageGrid sets the
 * selection limit on the shared ImagePicker singleton before launching, so that limit applies to
 * the grid and remains for later picks. openImagePreview is startPreview with saving turned off.
 * The preview receives its options through string-keyed extras, which the preview screen must read
 * under the same names.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;

public class ImagePickerLauncher {

    public void openImageGrid(AppCompatActivity activity, int count) {

        ImagePicker imagePicker = ImagePicker.getInstance();
        // Stored on the singleton, so the grid activity reads it after it starts.
        imagePicker.setSelectLimit(count);

        Intent intent = new Intent(activity, ImageGridActivity.class);
        // The result returns to the activity's onActivityResult with request code 1004.
        activity.startActivityForResult(intent, 1004);
    }


    public void openImagePreview(final Activity context, String mAppendTitle, ArrayList<? extends ImageItem> images, int position) {
        startPreview(context, mAppendTitle, images, position, false);
    }

    public void startPreview(final Activity context, String mAppendTitle, ArrayList<? extends ImageItem> images,
                             int position, boolean enableSave) {
        Intent intent = new Intent(context, ImagePreviewDelActivity.class);
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, images);
        // 需要预览图片的下标
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
        // Marks the images as coming from the passed list, hides the delete button, and passes the
        // append title through.
        intent.putExtra("extra_from_items", true);
        intent.putExtra("extra_show_btn_del", false);
        intent.putExtra("extra_show_append_title", mAppendTitle);

        intent.putExtra("enable_save", enableSave);
        // The result returns with request code 1.
        context.startActivityForResult(intent, 1);
    }
}
