/*
 * Edits or creates a buyer address and saves it through the store API. initView reads an existing
 * BuyerAddress and the "companyRUT" flag from the intent; without an address it starts blank and
 * immediately tries to locate the device. Locating runs from the permission request through a GPS
 * check to requestLocation, which takes a cached fix and sends "lat,lng" to MapQuest, whose first
 * match fills the address field. submit validates the form, copies it into address and calls
 * updateAddress or createAddress by id. A successful save returns the saved address as the result
 * and closes the screen.
 */
package com.priratix.buyer.activity.addr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseTitleActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.brivofen.api.bean.mapquest.MapQuestGeoData;
import com.brivofen.api.bean.mapquest.QuestLocation;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StatusBarCompat;
import com.brivofen.core.util.StringUtils;
import com.priratix.api.mall.buyer.bean.BuyerAddress;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import app.api.StoreApi;
import app.buyer.api.BuyerStoreApi;
import app.permission.PermissionRequest;

import java.util.List;

public class AddressActivity extends BaseTitleActivity {
    /**
     * These views are bound by AddressActivity_ViewBinding, one for each BuyerAddress field that
     * fillForm and submit copy.
     */
    @BindView(R.id.et_company)
    EditText etCompany;

    @BindView(R.id.et_contact)
    EditText etContact;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_address)
    EditText etAddress;

    @BindView(R.id.et_city)
    EditText etCity;

    @BindView(R.id.et_province)
    EditText etProvince;

    @BindView(R.id.et_country)
    EditText etCountry;

    @BindView(R.id.et_postcode)
    EditText etPostCode;

    @BindView(R.id.et_taxno)
    EditText etTaxNo;

    @BindView(R.id.et_email)
    EditText etEmail;

    /**
     * Visible only for new addresses; tapping it retries locating.
     */
    @BindView(R.id.iv_local)
    ImageView iv_local;

    ImageView ivLeft;
    TextView titleView;
    /**
     * The address being edited is never null after initView, and its id decides between update
     * (above 0) and create.
     */
    BuyerAddress address;
    /**
     * Set from the "companyRUT" extra; when true, company name and tax number become required.
     */
    private boolean isCompany;

    private void onBackClick(View v) {
        terminate(v);
    }

    /**
     * Shaped as a dialog click handler so that the GPS prompt's Settings button can call it; it
     * opens the system location settings with request code 1.
     */
    private void openLocationSettings(final DialogInterface dialog, int id) {
        //转到手机设置界面，用户设置GPS
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 1); //设置完成后返回到原来的界面
    }

    /**
     * Coordinates of the last fix used for geocoding; they serve only to build the lookup key.
     */
    private double latitude;
    private double longitude;
    /**
     * Network-provider listener registered by requestLocation; it is kept so a repeat request and
     * onDestroy can unregister it.
     */
    private LocationListener locationListener;

    /**
     * Locating is attempted only when fine location is granted; requestLocation suppresses the
     * permission check. granted is not used, as it also covers the location group, which is never
     * granted.
     */
    private void onPermissionResult(Boolean granted) throws Throwable {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkGpsAndLocate();
        }
    }

    /**
     * With GPS off, this only shows a prompt and does not locate; tapping iv_local runs the whole
     * chain again.
     */
    private void checkGpsAndLocate() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider decides whether the prompt appears, though requestLocation may
        // then pick another provider.
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isOpen) {
            requestLocation();
        } else {
            //GPS模块未打开，提示打开GPS模块
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.open_gps);
            alertDialog.setMessage(R.string.get_location);
            alertDialog.setPositiveButton(getString(R.string.settings), (dialog, id) -> AddressActivity.this.openLocationSettings(dialog, id));
            alertDialog.setNegativeButton(getString(R.string.cancel), (dialog, id) -> dialog.dismiss());
            alertDialog.show();
        }
    }

    @SuppressLint("MissingPermission")
    private void requestLocation() {
        //获取地理位置管理器
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        //获取Location
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE); //高精度
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false); //是否允许付费
        criteria.setPowerRequirement(Criteria.POWER_LOW); //低功耗
        // The true argument limits the pick to enabled providers; getLastKnownLocation returns
        // only a cached fix and does not wait for a new one.
        String name = locationManager.getBestProvider(criteria, true);
        Location location = locationManager.getLastKnownLocation(name);
        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            latitude = lat;
            longitude = lng;
            Log.e("LAT.LON", lat + "," + lng);
            // The key is latitude, then longitude, joined by a comma, for example "-33.45,-70.66".
            reverseGeocode(lat + "," + lng);
        } else {

            // Any exception in this block is swallowed, and the address field is left untouched.
            try {
                // Registers for network updates so a fix gets cached; the listener only logs and
                // is removed when the screen is destroyed.
                if (locationListener != null) {
                    // Drops the listener from an earlier attempt, so repeated taps keep a single
                    // registration.
                    locationManager.removeUpdates(locationListener);
                }
                // Asks for updates every 1000 ms with no minimum distance; the new listener is
                // stored in locationListener within the same expression.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (location != null) {
                            Log.e("Map", "Location changed : Lat: "
                                    + location.getLatitude() + " Lng: "
                                    + location.getLongitude());
                        }
                    }

                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    public void onProviderEnabled(String provider) {
                    }

                    public void onProviderDisabled(String provider) {
                    }
                });
                // Retries the network provider's cached fix. If there is none yet, nothing is
                // filled, and a later tap on iv_local can pick up what the updates cached.
                Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (loc != null) {
                    if (loc != null) {
                        double lat = loc.getLatitude();
                        double lng = loc.getLongitude();
                        Log.e("LAT.LON", lat + "," + lng);
                        latitude = lat;
                        longitude = lng;
                        reverseGeocode(latitude + "," + longitude);
                    }
                }
            } catch (Exception ex) {

            }
        }
    }


    /**
     * Looks up the key on the MapQuest host. On statuscode 0 it writes the first result's first
     * location into etAddress, and request errors are ignored.
     */
    private void reverseGeocode(String key) {
        StoreApi api = new StoreApi("www.mapquestapi.com");
        mRxManager.add(api.geocodeAddress(key).compose(RxTransformers.applySchedulers()).subscribe(new ProgressSubscriber<MapQuestGeoData>(mActivity, true) {
            @Override
            protected void _onError(String message) {

            }

            @Override
            protected void _onNext(MapQuestGeoData mapQuestGeoData, int hashCode) {
                if (mapQuestGeoData.info.statuscode == 0) {
                    List<MapQuestGeoData.Results> rs = mapQuestGeoData.results;

                    if (rs != null && rs.size() > 0) {
                        MapQuestGeoData.Results r = mapQuestGeoData.results.get(0);
                        // Parts are appended in the order adminArea3, adminArea4, adminArea5,
                        // street, adminArea6, and empty ones are skipped. adminArea4 gets no
                        // leading space, so "A3", "A4", "A5", "S", "A6" become " A3A4 A5 S A6".
                        String address = "";
                        if (!ListUtils.isEmpty(r.locations)) {
                            QuestLocation ql = r.locations.get(0);

                            if (!StringUtils.isEmpty(ql.adminArea3)) {
                                address += " " + ql.adminArea3;
                            }

                            if (!StringUtils.isEmpty(ql.adminArea4)) {
                                address += ql.adminArea4;
                            }

                            if (!StringUtils.isEmpty(ql.adminArea5)) {
                                address += " " + ql.adminArea5;
                            }

                            if (!StringUtils.isEmpty(ql.street)) {
                                address += " " + ql.street;
                            }

                            if (!StringUtils.isEmpty(ql.adminArea6)) {
                                address += " " + ql.adminArea6;
                            }
                        }

                        // Reached even when the first result has no locations, in which case the
                        // field is set to an empty string.
                        etAddress.setText(address);
                    }

                }
            }
        }));
    }

    /**
     * Requests the location group and both location permissions; the result only triggers
     * onPermissionResult, which rechecks fine location itself.
     */
    private void requestLocationPermission() {
        String[] permissions = new String[]{
                Manifest.permission_group.LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        new PermissionRequest(mActivity).request(permissions)
                .subscribe(granted -> onPermissionResult(granted));
    }

    /**
     * The title shows user_address for a saved address (id above 0) and add_address otherwise,
     * replacing what initToolbar set.
     */
    private void fillForm() {
        titleView.setText(address.id > 0 ? R.string.user_address : R.string.add_address);
        etCompany.setText(address.company);
        etContact.setText(address.contact);
        etPhone.setText(address.telephone);
        etAddress.setText(address.address);
        etCity.setText(address.city);
        etProvince.setText(address.province);
        etCountry.setText(address.country);
        etPostCode.setText(address.postcode);
        etTaxNo.setText(address.taxNo);
        etEmail.setText(address.email);
    }

    /**
     * Contact, phone and address are required for every address, and company name and tax number
     * too when isCompany is set. Each failing check shows a toast and returns without calling the
     * API.
     */
    private void submit() {
        String company = etCompany.getText().toString();
        String contact = etContact.getText().toString();
        String phone = etPhone.getText().toString();
        String addr = etAddress.getText().toString();
        if (StringUtils.isEmpty(contact) || StringUtils.isEmpty(phone) || StringUtils.isEmpty(addr)) {
            showToast(getString(R.string.contact_empty));
            return;
        }
        String taxNo = etTaxNo.getText().toString();
        String city = etCity.getText().toString();
        String province = etProvince.getText().toString();
        String country = etCountry.getText().toString();
        String postCode = etPostCode.getText().toString();
        String email = etEmail.getText().toString();
        // The edits are copied into address before the company checks, so address already holds
        // them when a company check rejects the form.
        address.company = company;
        address.contact = contact;
        address.telephone = phone;
        address.taxNo = taxNo;
        address.address = addr;
        address.city = city;
        address.province = province;
        address.country = country;
        address.postcode = postCode;
        address.email = email;
        if (isCompany) {
            if (StringUtils.isEmpty(company)) {
                showToast(getString(R.string.company_name_empty));
                return;
            }

            if (StringUtils.isEmpty(address.taxNo)) {
                showToast(getString(R.string.tax_no_empty));
                return;
            }
        }

        // An id above 0 updates; anything else creates, matching the title that fillForm chose.
        if (address.id > 0) {
            updateAddress(address);
        } else {
            createAddress(address);
        }
    }

    /**
     * On error code 0 it returns the server's copy under "address" with RESULT_OK and closes; a
     * nonzero code is shown through _onError, like a failed request.
     */
    private void updateAddress(BuyerAddress address) {
        BuyerStoreApi api = new BuyerStoreApi(ConfigManager.getInstance().getHost(),true);
        mRxManager.add(api.updateAddress(address).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<BuyerAddress>>(mActivity) {
                    @Override
                    protected void _onError(ErrData e) {
                        showToast(e);
                    }

                    @Override
                    protected void _onNext(ResData<BuyerAddress> buyerAddressResData, int hashCode) {
                        ErrData e = buyerAddressResData.error;
                        if (e.code == 0) {
                            Intent r = new Intent();
                            r.putExtra("address", buyerAddressResData.data);
                            setResult(Activity.RESULT_OK, r);
                            terminate(null);
                        } else {
                            _onError(e);
                        }
                    }
                }));
    }

    /**
     * Handles the result the same way as updateAddress, but asks the API to create the address.
     */
    private void createAddress(BuyerAddress address) {
        BuyerStoreApi api = new BuyerStoreApi(ConfigManager.getInstance().getHost(),true);
        mRxManager.add(api.createAddress(address).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<BuyerAddress>>(mActivity) {
                    @Override
                    protected void _onError(ErrData e) {
                        showToast(e);
                    }

                    @Override
                    protected void _onNext(ResData<BuyerAddress> buyerAddressResData, int hashCode) {
                        ErrData e = buyerAddressResData.error;
                        if (e.code == 0) {
                            Intent r = new Intent();
                            r.putExtra("address", buyerAddressResData.data);
                            setResult(Activity.RESULT_OK, r);
                            terminate(null);
                        } else {
                            _onError(e);
                        }
                    }
                }));
    }

    /**
     * White status bar with dark icons; a failure only shows a toast.
     */
    @Override
    public void onBeforeSetContentView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        try {
            StatusBarUtil.setLightStatusBar(this, true, false);
        } catch (Exception ex) {
            ToastUtil.getInstance().showToast(mActivity, "ptu2 error:" + ex.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_address;
    }

    /**
     * The title set here is replaced by fillForm once the address is known.
     */
    @Override
    public void initToolbar() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getTitleId());
        ivLeft.setOnClickListener(v -> onBackClick(v));
    }

    @Override
    public int getTitleId() {
        return R.string.user_address;
    }

    /**
     * Unregisters the network listener so that location updates stop with the screen.
     */
    @Override
    protected void onDestroy() {
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
            locationListener = null;
        }
        super.onDestroy();
    }


    @Override
    public void initView() {
        initToolbar();
        SPManager.getInstance().getAppGlobal();

        Intent intent = getIntent();
        if (intent != null) {
            address = (BuyerAddress) intent.getSerializableExtra("address");
            isCompany = intent.getBooleanExtra("companyRUT", false);
        }
        if (isCompany) {
            findViewById(R.id.tv_red1).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_red2).setVisibility(View.VISIBLE);
        }

        // No address in the intent means a new one: the locate icon is shown and locating starts
        // right away, before fillForm fills the blank form.
        if (address == null) {
            iv_local.setVisibility(View.VISIBLE);
            address = new BuyerAddress();
            requestLocationPermission();
        }
        fillForm();
    }

    /**
     * Bound through AddressActivity_ViewBinding; iv_local repeats the full permission, GPS and
     * locate chain.
     */
    @OnClick({R.id.btn_submit, R.id.iv_local})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.iv_local:
                requestLocationPermission();
                break;
        }
    }
}
