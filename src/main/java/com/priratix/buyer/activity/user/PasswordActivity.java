/*
 * Collects the current password, a new password and its confirmation from three fields, checks
 * them locally and sends the change to the session API, closing the screen when the server answers
 * with error code 0. initView wires the submit button and three eye icons. Each icon keeps its own
 * shown or hidden state in its view tag, so the tag must be set to true before the first click, or
 * the boolean cast in the listener fails on a null tag.
 */
package com.priratix.buyer.activity.user;

import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.priratix.api.base.SimpleData;
import com.priratix.api.sso.SessionApi;
import com.priratix.buyer.activity.TitleActivity;

/**
 * @describe 修改密码
 */
@Deprecated
public class PasswordActivity extends TitleActivity {
    /**
     * Current password field. The view fields below are filled by PasswordActivity_ViewBinding
     * using the ids in the annotations.
     */
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    /**
     * New password field; it must be non-empty and equal to the text in etPwd3.
     */
    @BindView(R.id.et_pwd2)
    EditText etPwd2;
    @BindView(R.id.iv_eye2)
    ImageView ivEye2;
    @BindView(R.id.et_pwd3)
    EditText etPwd3;
    @BindView(R.id.iv_eye3)
    ImageView ivEye3;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;

    /**
     * Sends the old and new password through the session API on the normal schedulers, passes the
     * submitting string to the subscriber while the request runs, and adds the subscription to
     * mRxManager.
     */
    private void changePassword(String password, String newPassword) {
        mRxManager.add(SessionApi.getInstance().changePassword(password,
                newPassword)
                .compose(RxSchedulers.normalSchedulers()).subscribe
                        (new RxSubscriber<ResData<SimpleData>>(mActivity, getString(R
                                .string.submitting)) {
                    @Override
                    protected void _onError(ErrData data) {
                        // Request or subscriber failures arrive here as ErrData and go straight to
                        // the toast helper.
                        ToastUtil.getInstance().showToast(mActivity, data);
                    }

                    @Override
                    protected void _onNext(ResData<SimpleData> data, int position) {
                        ErrData errData = data.error;
                        // A reply can arrive without a request failure yet carry a nonzero code.
                        // Only code 0 counts as success and closes the screen via terminate(null);
                        // any other code shows the server's message and leaves the form open.
                        if (errData.code == 0) {
                            showToast(R.string.success);
                            terminate(null);
                        } else {
                            showToast(errData.message);
                        }
                    }
                }));
    }

    @Override
    public void initView() {
        initToolbar();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: empty old password, empty new
                // password, then mismatch. For example, old "a", new "b" and confirm "c" pass the
                // first two checks and fail the third. An empty confirmation can only match an
                // empty new password, which the second check already rejects.
                String password = etPwd.getText().toString();
                String newPassword = etPwd2.getText().toString();
                String confirmPassword = etPwd3.getText().toString();
                if (StringUtils.isEmpty(password)) {
                    showToast(R.string.old_password_empty);
                    return;
                }
                if (StringUtils.isEmpty(newPassword)) {
                    showToast(R.string.new_password_empty);
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    showToast(getString(R.string.password_inconsistency));
                    return;
                }

                changePassword(password, newPassword);
            }
        });
        // Tag true means the text is masked. Setting it here is required because the listener
        // unboxes the tag to a boolean.
        ivEye.setTag(true);
        ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A masked field switches to a visible-password input type and its tag flips to
                // false; a visible one goes back to a masked type. The icon follows the old tag,
                // so eye_open is shown while the text is visible.
                boolean tag = (boolean) view.getTag();
                if (tag) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivEye.setTag(false);
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                    ivEye.setTag(true);
                }
                int resId;
                if (tag) {
                    resId = R.mipmap.eye_open;
                } else {
                    resId = R.mipmap.eye_close;
                }
                ivEye.setImageResource(resId);
                // After the input type change, focus returns to the field and all of its text is
                // selected, from 0 to the current length.
                etPwd.requestFocus();
                Editable editable = etPwd.getText();
                etPwd.setSelection(0, editable.length());
            }
        });
        // Same toggle as ivEye, applied to the new-password field with its own independent tag.
        ivEye2.setTag(true);
        ivEye2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean tag = (boolean) view.getTag();
                if (tag) {
                    etPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivEye2.setTag(false);
                } else {
                    etPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                    ivEye2.setTag(true);
                }
                int resId;
                if (tag) {
                    resId = R.mipmap.eye_open;
                } else {
                    resId = R.mipmap.eye_close;
                }
                ivEye2.setImageResource(resId);
                etPwd2.requestFocus();
                Editable editable = etPwd2.getText();
                etPwd2.setSelection(0, editable.length());
            }
        });
        // Same toggle again, for the confirmation field.
        ivEye3.setTag(true);
        ivEye3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean tag = (boolean) view.getTag();
                if (tag) {
                    etPwd3.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivEye3.setTag(false);
                } else {
                    etPwd3.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                    ivEye3.setTag(true);
                }
                int resId;
                if (tag) {
                    resId = R.mipmap.eye_open;
                } else {
                    resId = R.mipmap.eye_close;
                }
                ivEye3.setImageResource(resId);
                etPwd3.requestFocus();
                Editable editable = etPwd3.getText();
                etPwd3.setSelection(0, editable.length());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_password;
    }

    @Override
    public int getTitleId() {
        return R.string.modify_password;
    }
}
