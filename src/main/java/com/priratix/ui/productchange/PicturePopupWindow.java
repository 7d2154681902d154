/*
 * A full-width menu with camera, pick-picture and cancel buttons. The two picture actions go to
 * the listeners passed in, while cancel and a tap above the menu panel close the window.
 */
package com.priratix.ui.productchange;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cordova.tuziERP.R;

public class PicturePopupWindow extends PopupWindow {

    private Button cameraButton;
    private Button selectButton;
    private Button cancelButton;
    private View menuView;

    private Context context;
    private View.OnClickListener selectListener;
    private View.OnClickListener cameraListener;

    /**
     * Listeners are stored before initViews because that method attaches them to the buttons.
     */
    public PicturePopupWindow(Activity context, View.OnClickListener selectListener, View.OnClickListener cameraListener) {
        super(context);
        this.context = context;
        this.selectListener = selectListener;
        this.cameraListener = cameraListener;
        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.layout_pop_pic, null);
        cameraButton = menuView.findViewById(R.id.icon_btn_camera);
        selectButton = menuView.findViewById(R.id.icon_btn_select);
        cancelButton = menuView.findViewById(R.id.icon_btn_cancel);

        // Camera and select do not close the popup; the passed listeners decide.
        cameraButton.setOnClickListener(cameraListener);
        selectButton.setOnClickListener(selectListener);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicturePopupWindow.this.dismiss();
            }
        });
        // 设置视图
        setContentView(menuView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives touches and the back key.
        setFocusable(true);
        // Fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.pop_anim_style);

        // 点击弹出内容上方的区域时关闭
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ll_pop's top is measured inside menuView, the same frame as event.getY(). With a
                // top of 600, a finger lifted at y 250 dismisses, at y 700 it does not.
                int height = menuView.findViewById(R.id.ll_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch on menuView is consumed, down and move included.
                return true;
            }
        });
    }
}
