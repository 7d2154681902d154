/*
 * Runs a login screen that logs in by phone or by email, using the login mode and area code saved
 * in the app-global preferences to choose which input row is shown. The login button checks the
 * input, saves the area, and runs the LoginHelper login through an Rx chain while a loading dialog
 * is shown; dismissing that dialog cancels the request. On success the screen opens
 * UpgradeActivity or HomeActivity and finishes itself. Results from the register and
 * forgot-password screens log the returned user in directly, and keyboard callbacks slide the form
 * up and shrink the logo so the soft keyboard does not cover the form.
 */
package com.priratix.buyer.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.manager.ActivityManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.priratix.ui.common.MacAddressReader;
import com.lorvatia.core.utils.PhoneUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.StatusBarCompat;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.KeyboardHelper;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.buyer.activity.user.ForgotPwdActivity;
import com.priratix.buyer.activity.login.RegisterActivity;
import com.priratix.buyer.helper.LoginHelper;
import com.priratix.buyer.presenter.LoginPresenter;
import com.priratix.global.SPManager;

import app.model.enums.ContactType;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

@Deprecated
public class LoginActivity0 extends BaseActivity<LoginPresenter>
		implements KeyboardHelper.KeyboardListener
{

	@BindView(R.id.iv_lang_icon)
	ImageView ivLang;

	@BindView(R.id.tv_area_code)
	TextView tvArea;

	@BindView(R.id.et_phone)
	EditText etPhone;

	@BindView(R.id.et_email)
	EditText etEmail;

	@BindView(R.id.et_pwd)
	EditText etPassword;

	@BindView(R.id.btn_login)
	TextView btnLogin;

	@BindView(R.id.iv_eye)
	ImageView ivEye;

	@BindView(R.id.tv_switch)
	TextView tvSwitch;

	@BindView(R.id.ll_phone)
	LinearLayout ll_phone;

	@BindView(R.id.rl_email)
	RelativeLayout rl_email;

	@BindView(R.id.tv_version)
	TextView tvVersion;


	/**
	 * Form container moved through translationY when the keyboard opens or closes; its bottom edge
	 * on screen decides how far it moves.
	 */
	private View bodyView;
	private LinearLayout logoView;
	/**
	 * Filled once in initView from the display metrics; onKeyboardShown measures free space
	 * against it.
	 */
	private int screenHeight = 0;//屏幕高度;
	/**
	 * The logo scales from 1.0 to this value when the keyboard shows and back again when it hides,
	 * so animateViewUp and zoomOut must share it.
	 */
	private float scaleFactor = .8f;

	private LoadingDialog loadingDialog;

	/**
	 * Kept so the loading dialog's dismiss listener can unsubscribe a login that is still running.
	 */
	private Subscription loginSubscription;

	/**
	 * 手机区号
	 */
	private String area;
	/**
	 * 登录方式
	 */
	private String loginType;
	/**
	 * Holds the "LoginType" and "Area" keys; saved accounts come from a different store,
	 * getGlobalPrefs, and device identifiers from getAppStorePrefs.
	 */
	private com.brivofen.core.util.SharePreferenceUtils appGlobalPrefs;
	/***
	 * 键盘弹出 和 隐藏监听处理
	 */
	private KeyboardHelper keyboardHelper;

	@Override
	public int getLayoutId ()
	{
		return R.layout.act_login;
	}

	@Override
	public void initView ()
	{
		ActivityManager.getInstance().finishAllActivity();

		screenHeight = getResources().getDisplayMetrics().heightPixels; //获取屏幕高度
		// Watches the root content view for the keyboard; the listener added here is removed in
		// onDestroy.
		keyboardHelper = new KeyboardHelper(findViewById(android.R.id.content));
		keyboardHelper.addKeyboardListener(this);
		bodyView = findViewById(R.id.body);
		logoView = findViewById(R.id.logo);
		appGlobalPrefs = SPManager.getInstance().getAppGlobal();
		// Below API 23 there is no runtime permission, so device info is read at once; otherwise
		// it waits for onRequestPermissionsResult with request code 1.
		if (Build.VERSION.SDK_INT < 23)
		{
			initDeviceInfo();
		}
		else
		{
			//申请权限
			ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE},
					1);
		}
		//多次点击 App 名称，就能弹出 环境设置
		findViewById(R.id.tv_app_name).setOnClickListener(new View.OnClickListener()
		{
			// The counter lives in this listener and never resets: taps 1 to 3 do nothing, and tap
			// 4 and every tap after it open EnvActivity with request code 100.
			int clickCount = 0;

			@Override public void onClick (View v)
			{
				clickCount++;
				if (clickCount > 3)
				{
					//环境设置
					UIHelper
							.jumpActivityForResult(mActivity, EnvActivity.class, 100);

				}
			}
		});
	}

	/**
	 * Fills each of the three cached device keys only while it is empty, so each value is computed
	 * at most once; the map returns null and both subscriber callbacks are empty, so the only
	 * output is what is written to preferences.
	 */
	private void initDeviceInfo ()
	{

		mRxManager.add(Observable.just("code")
				.map(new Func1<String, String>()
				{
					@Override public String call (String code)
					{

						com.brivofen.core.util.SharePreferenceUtils sp = KFTApplication
								.getInstance().getAppStorePrefs();
						String imei = sp.getString("PHONE_IMEI", "");
						String mac = sp.getString("PHONE_MAC", "");
						String device = sp.getString("PHONE_DEVICE", "");

						if (StringUtils.isEmpty(mac))
						{
							MacAddressReader ma = new MacAddressReader();
							String n = ma.getMacAddress(mActivity);
							sp.put("PHONE_MAC", n).commit();
						}
						if (StringUtils.isEmpty(imei))
						{
							PhoneUtil util = new PhoneUtil();
							String n = util.getUniqueId(mActivity);
							sp.put("PHONE_IMEI", n).commit();
						}
						if (StringUtils.isEmpty(device))
						{
							// When MODEL is empty, BRAND is stored instead.
							String n = Build.MODEL;

							if (StringUtils.isEmpty(n))
							{
								n = Build.BRAND;
							}

							sp.put("PHONE_DEVICE", n).commit();
						}

						return null;
					}
				})
				.compose(RxSchedulers.normalSchedulers())
				.subscribe(new RxSubscriber<String>(mActivity)
				{
					@Override protected void _onNext (String s, int code)
					{
					}

					@Override protected void _onError (ErrData errData)
					{
					}
				}));

	}

	@Override public void onBeforeSetContentView ()
	{
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
		// Any exception from the light status bar call is swallowed, so the screen still goes on
		// to set its content view.
		try
		{
			StatusBarUtil.setLightStatusBar(this, true, false);
		}
		catch (Exception e)
		{
		}

	}

	@Override protected boolean isBlackFontStatusBar ()
	{
		return true;
	}

	@Override protected void afterInitView ()
	{
		// The order matters: refreshLoginType sets the area text from "Area", and then
		// restoreSavedAccount overwrites it with the saved "areaCode" when a saved phone exists.
		mPresenter.initLanguages(mActivity, ivLang, null);

		ivEye.setSelected(false);
		ivEye.setOnClickListener(v -> {
			togglePasswordVisibility(v);
		});

		tvVersion.setText("v" + AppUtils.getVersionName(mActivity));

		refreshLoginType();
		restoreSavedAccount();
	}
	/**
	 * 使用账号和密码登录
	 * @param manul
	 */
	private void login2(boolean manul)
	{
		final String account;
		final String password;
		if (loginType.equals(ContactType.CellEmail.getLabel()))
		{
			account = etEmail.getText().toString().trim();
			password = etPassword.getText().toString().trim();
		}
		else
		{
			account = etPhone.getText().toString().trim();
			password = etPassword.getText().toString().trim();
		}

		if (StringUtils.isEmpty(account))
		{
			// The message starts with the name of the empty field, email or phone, depending on
			// the current mode.
			String info = (loginType.equals(ContactType.CellEmail.getLabel()) ?
					getString(R.string.email) :
					getString(R.string.phone)) + getString(R.string.can_not_empty);
			showToast(info);
			return;
		}

		if (StringUtils.isEmpty(password))
		{
			showToast(getString(R.string.password_not_empty));
			return;
		}

		// For example, "+86" becomes "86", the form that refreshLoginType later shows again with a
		// "+" in front.
		area = tvArea.getText().toString().replace("+", "");

		appGlobalPrefs.put("Area", area).commit();

		loadingDialog = LoadingDialog.showNew(mActivity,
				getString(R.string.logging), true);
		loadingDialog.setCanceledOnTouchOutside(true);
		// Touching outside the dialog is allowed by the line above, so any dismiss cancels a login
		// that is still running, and its result callbacks then never fire.
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override public void onDismiss (DialogInterface dialog)
			{
				//关闭对话框时 取消登录请求
				if (loginSubscription != null && !loginSubscription.isUnsubscribed())
				{
					loginSubscription.unsubscribe();
					loginSubscription = null;
					loadingDialog = null;
				}

			}
		});

		// The map calls LoginHelper.login synchronously inside the chain and also keeps its result
		// in mErrData; normalSchedulers decides which threads the chain runs on.
		loginSubscription = Observable.just("handleLogin")
				.map(new Func1<String, ErrData>()
				{
					@Override public ErrData call (String s)
					{
						mErrData = new LoginHelper()
								.login(mActivity, loginType, area, account, password, true, manul,false,"");
						return mErrData;
					}
				})
				.compose(RxSchedulers.normalSchedulers())
				.subscribe(new RxSubscriber<ErrData>(mActivity)
				{
					@Override protected void _onNext (ErrData errData, int code)
					{
						if (loadingDialog != null)
						{
							loadingDialog.dismiss();
						}
						// Code 0 means success; any other code is passed to _onError, which
						// dismisses the dialog and shows the error as a toast.
						if (errData.code == 0)
						{
							// A positive "OneUpgradeUserId" sends the user to UpgradeActivity
							// instead of home; the default of 0 leads to goHome.
							if(SPManager.getInstance().getAppGlobal().getInt("OneUpgradeUserId",0)>0)
							{
								UIHelper.jumpActivity(mActivity, UpgradeActivity.class);
								terminate(null);
							}else
							{
								goHome();
							}
						}
						else
						{
							_onError(errData);
						}
					}

					@Override protected void _onError (ErrData errData)
					{
						if (loadingDialog != null)
						{
							loadingDialog.dismiss();
						}

						ToastUtil.getInstance()
								.showToast(mActivity.getApplicationContext(), errData);
					}
				});

	}

	/**
	 * 从缓存中读取手机号和密码
	 * 如果有存中通信号和密码。自动填充至输入框。
	 */
	private void restoreSavedAccount ()
	{
		com.brivofen.core.util.SharePreferenceUtils g =
				KFTApplication.getInstance().getGlobalPrefs();
		// The area code is stored with its "+" and defaults to "+86"; the fields are filled only
		// when "phone2" is not empty, and the password is restored along with the phone.
		String areaCode = g.getString("areaCode", "+86");
		String phone = g.getString("phone2", "");
		String password = g.getString("password", "");
		if (!StringUtils.isEmpty(phone))
		{
			tvArea.setText(areaCode);
			etPhone.setText(phone);
			etPassword.setText(password);
			//光标移动至尾部
			etPhone.setSelection(etPhone.length());
		}
	}

	private void refreshLoginType ()
	{
		// Phone is the default mode; for example, a missing "Area" shows as "+86".
		loginType = appGlobalPrefs.getString("LoginType",
				ContactType.CellPhone.getLabel());
		area = appGlobalPrefs.getString("Area", "86");
		tvArea.setText("+" + area);

		// Only one row is visible at a time, the switch label names the other mode, and focus and
		// the cursor move to the end of the visible field.
		if (loginType.equalsIgnoreCase(ContactType.CellEmail.getLabel()))
		{
			ll_phone.setVisibility(View.GONE);
			rl_email.setVisibility(View.VISIBLE);
			tvSwitch.setText(R.string.switch_to_phone);
			//光标移动至尾部
			etEmail.requestFocus();
			etEmail.setSelection(etEmail.length());
		}
		else
		{
			ll_phone.setVisibility(View.VISIBLE);
			rl_email.setVisibility(View.GONE);
			tvSwitch.setText(R.string.switch_to_email);

			//光标移动至尾部
			etPhone.requestFocus();
			etPhone.setSelection(etPhone.length());
		}
	}

	private void switchLoginType ()
	{

		// Reads the stored mode rather than the field; any value other than the phone label,
		// compared ignoring case, flips to phone.
		loginType = appGlobalPrefs.getString("LoginType", ContactType.CellPhone.getLabel());

		if (loginType.equalsIgnoreCase(ContactType.CellPhone.getLabel()))
		{
			loginType = ContactType.CellEmail.getLabel();
		}
		else
		{
			loginType = ContactType.CellPhone.getLabel();
		}
		// Saved before refreshLoginType because that method reads the mode back from preferences.
		appGlobalPrefs.put("LoginType", loginType).commit();

		refreshLoginType();
	}

	@OnClick({
			 R.id.tv_register, R.id.tv_area_code, R.id.tv_switch,
			R.id.btn_login,
			R.id.tv_forget_pwd,
			R.id.iv_lang_icon,
	})
	public void clickEvent (View view)
	{
		// Handles the click IDs that the binding class connects to clickEvent.
		switch (view.getId())
		{
			case R.id.tv_forget_pwd:
				//跳转到忘记密码界面
				openForgotPwd();
				break;

			case R.id.iv_lang_icon:
				//语言切换 选择逻辑
				mPresenter.selectLanguages(mActivity, ivLang);
				break;
			case R.id.tv_area_code:
				//选择国家
				mPresenter.selectAreas(mActivity, tvArea);
				break;
			case R.id.tv_register:
				//跳转到注册界面
				UIHelper.jumpActivityForResult(mActivity, RegisterActivity.class,
						RC_REQ_REGISTER);
				break;
			case R.id.tv_switch:
				//切换 手机登录和电邮登录
				switchLoginType();
				break;
			case R.id.btn_login:
				login2(true);
				break;

		}

	}

	/**
	 * 切换密码明文/密文显示
	 */
	private void togglePasswordVisibility (View v)
	{
		// The eye icon's selected state is the visibility flag: selected shows the password as
		// plain text and unselected masks it.
		v.setSelected(!v.isSelected());
		boolean b = v.isSelected();
		if (v.isSelected())
		{
			etPassword.setInputType(InputType.TYPE_CLASS_TEXT |
					InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		else
		{
			etPassword.setInputType(InputType.TYPE_CLASS_TEXT |
					InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		ivEye.setImageResource(b ? R.mipmap.eye_open : R.mipmap.eye_close);
		//保持光标在文本末尾
		etPassword.requestFocus();
		etPassword.setSelection(etPassword.length());
	}

	/**
	 * 跳转到主页界面
	 * 
	 */
	private void goHome ()
	{
		Bundle bundle = new Bundle();

		UIHelper.jumpActivityWithBundle(mActivity, HomeActivity.class, bundle);

		terminate(null);
	}

	/**
	 * Register and forgot-password results are handled the same way; the permission request uses
	 * its own literal 1, and EnvActivity's 100 is not handled in onActivityResult.
	 */
	private static final int RC_REQ_REGISTER = 1;
	private static final int RC_REQ_FORGET_PWD = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled; both screens must return a serializable "user" extra and a
		// "loginType" string, which are used to log in without the form and then go home.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case RC_REQ_REGISTER:
				case RC_REQ_FORGET_PWD:
					//登录成功

					UserInfo user = (UserInfo)
							data.getSerializableExtra("user");
					String type = data.getStringExtra("loginType");
					new LoginHelper().login(true, type, user);
					goHome();
					break;
			}
		}
	}

	private void openForgotPwd ()
	{
		// 忘记密码的时候 开启
		Bundle bundle = new Bundle();
		// The area code is passed with its "+", and the phone field is sent even when email mode
		// is showing.
		String phoneCode = tvArea.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		bundle.putString("code", phoneCode);
		bundle.putString("phone", phone);
		UIHelper.jumpActivityWithBundleForResult(mActivity, ForgotPwdActivity.class,
				bundle, RC_REQ_FORGET_PWD);
	}

	/**
	 * 同意权限的时候，初始化设备信息
	 */
	@Override public void onRequestPermissionsResult (int requestCode,
													  String[] permissions,
													  int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Device info is gathered only when the first result is granted; a denial leaves the
		// cached values unchanged.
		if (requestCode == 1 && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			initDeviceInfo();
		}
	}

	@Override protected void onDestroy ()
	{
		// Removed before super.onDestroy so keyboard callbacks stop reaching a destroyed screen.
		keyboardHelper.removeKeyboardListener(this);
		super.onDestroy();
	}

	/**
	 * 键盘 隐藏的时 动画
	 */
	@Override public void onKeyboardHidden ()
	{
		// Slides the body back from its current offset to 0 in 300 ms.
		ObjectAnimator closeAnimator = ObjectAnimator
				.ofFloat(this.bodyView, "translationY",
						new float[]{this.bodyView.getTranslationY(), 0});
		closeAnimator.setDuration(300L);
		closeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		closeAnimator.start();

		// zoomOut returns without animating when the logo was never moved.
		zoomOut(logoView);
	}

	/**
	 * 键盘弹出时 计算键盘和 App body 的重叠距离，并上移 body
	 * 
	 * @param keyboardSize
	 */

	@Override public void onKeyboardShown (int keyboardSize)
	{
		// The body may hide its lowest 50dp behind the keyboard. For example, with screenHeight
		// 2000, Y 800, height 1000 and 50dp equal to 150px: bottomY is 1800, offsetHasHeight is
		// 2000 - 1650 = 350, and an 800px keyboard gives offset 450.
		int[] loc = new int[2];
		bodyView.getLocationOnScreen(loc);
		int X = loc[0];
		int Y = loc[1];
		int bottomY = Y + bodyView.getHeight();
		int screenHeight = this.screenHeight;
		int offsetHasHeight = screenHeight - (bottomY - DensityUtil.dip2px(mActivity,
				50));
		//软键盘遮挡这个控件的时候 才自动向上移动
		Log.e("WH WH", "screenHeight:" +
				screenHeight + ",Height:" + bodyView.getHeight() + ",width:" +
				bodyView.getWidth() + ",keyboardSize:" + keyboardSize);

		int offset = keyboardSize - offsetHasHeight;
		int CHA = -offset;
		Log.e("WH WH",
				"X:" + X + ",Y:" + Y + ",BOTTOM:" + offsetHasHeight + ",CHA:" + CHA);
		// The body moves only when the keyboard is taller than the free space; in the example it
		// moves up 450px, and the logo moves the same distance.
		if (keyboardSize > offsetHasHeight)
		{
			ObjectAnimator openAnimator = ObjectAnimator
					.ofFloat(this.bodyView, "translationY", new float[]{
							0,
							-keyboardSize + offsetHasHeight});
			openAnimator.setDuration(300L);
			openAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			openAnimator.start();
			animateViewUp(logoView, offset);

		}

	}

	/**
	 * 布局动画 缩小并上移 LogoView
	 * 
	 * @param view
	 */
	public void animateViewUp (View view, float translationYDistance)
	{
		// The pivot is at the bottom centre, so the logo shrinks toward its bottom edge while it
		// moves up.
		view.setPivotY(view.getHeight());
		view.setPivotX(view.getWidth() / 2);

		AnimatorSet animXY = new AnimatorSet();
		ObjectAnimator px = ObjectAnimator.ofFloat(view, "scaleX",
				new float[]{1.0f, scaleFactor});
		ObjectAnimator py = ObjectAnimator.ofFloat(view, "scaleY",
				new float[]{1.0f, scaleFactor});
		ObjectAnimator oy = ObjectAnimator.ofFloat(view, "translationY", 0,
				-translationYDistance);

		animXY.play(oy).with(px).with(py);
		animXY.setDuration(300);
		animXY.start();
	}

	public void zoomOut (View view)
	{

		// A translation of 0 means animateViewUp never ran, so there is nothing to reverse.
		if (view.getTranslationY() == 0)
		{
			return;
		}

		view.setPivotY(view.getHeight());
		view.setPivotX(view.getWidth() / 2);

		AnimatorSet animXY = new AnimatorSet();
		ObjectAnimator px = ObjectAnimator.ofFloat(view, "scaleX",
				new float[]{scaleFactor, 1.0f});
		ObjectAnimator py = ObjectAnimator.ofFloat(view, "scaleY",
				new float[]{scaleFactor, 1.0f});
		ObjectAnimator oy = ObjectAnimator
				.ofFloat(view, "translationY", view.getTranslationY(), 0);

		animXY.play(oy).with(px).with(py);
		animXY.setDuration(300);
		animXY.start();
	}
}
