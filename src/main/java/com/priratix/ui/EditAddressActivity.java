/*
 * Edits or creates a user address and hands the saved address back to the caller. initView takes
 * the address from the launching intent, loads it by id from the server, or starts a blank one,
 * then fills the form and wires the save button. Saving sends an update when the address already
 * has a positive sid, otherwise it posts a new address with the last known coordinates. Either
 * way, on success the address is returned under the "userAddress" extra with RESULT_OK. For a
 * blank address, initData runs the location chain (settings, permission, fix, reverse geocode),
 * which fills the address field.
 */
package com.priratix.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.mapquest.MapQuestGeoData;
import com.brivofen.api.bean.mapquest.QuestLocation;
import com.brivofen.api.bean.order.ReqUserAddress;
import com.brivofen.api.bean.order.UserAddress;
import com.brivofen.api.bean.rep.SimpleData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.global.KFTApplication;

import app.api.StoreApi;
import app.api.StoreOrderApi;

//use title bar
public class EditAddressActivity extends TitleBaseActivity {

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

    @BindView(R.id.et_memo)
    EditText etMemo;

    @BindView(R.id.et_taxno)
    EditText etTaxNo;

    @BindView(R.id.et_email)
    EditText etEmail;
    /**
     * Working copy that fillForm reads and the save handler edits in place; loadAddress swaps in
     * the server copy.
     */
    private UserAddress address;
    /**
     * Set only when neither an address extra nor a positive id was passed; it is the sole trigger
     * for the location chain in initData.
     */
    private boolean needLocation;
    /**
     * Latitude and longitude stay 0.0 until a location fix arrives, and they are sent only with
     * new addresses.
     */
    private double latitude;
    private double longitude;
    /**
     * Defaults to 0 when the intent has no "id" extra, which the code treats as "no stored address
     * to load".
     */
    private long addressId;

    /**
     * Chooses among three start states. With an address extra, it edits that address. With no
     * extra but an id such as 7, it shows a blank form until loadAddress answers. With neither, it
     * flags needLocation so initData can prefill the address from the device location.
     */
    @Override
    protected void initView() {
        super.initView();
        prefs = KFTApplication.getInstance().getAppStorePrefs();
        // Defaults to false. When true, two red markers are shown and the save handler also
        // requires company and tax number.
        companyRutRequired = prefs.getBoolean("appOrderNeedCompanyRUT", false);
        if (companyRutRequired) {
            findViewById(R.id.tv_red1).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_red2).setVisibility(View.VISIBLE);
        }
        Intent intent = getIntent();
        if (intent != null) {
            address = (UserAddress) intent.getSerializableExtra("userAddress");
            addressId = intent.getLongExtra("id", 0);
        }
        if (address == null) {
            if (addressId > 0) {
                loadAddress(addressId);
            } else {
                needLocation = true;
            }
            // Placeholder so fillForm and the click handler never see null. For the id case it is
            // replaced once the server responds.
            address = new UserAddress();
        }
        // fillForm picks the title from this.address, so the field must be assigned before this
        // call.
        fillForm(address);

        final TextView btnSubmit = (TextView) findViewById(R.id.btn_submit);
        btnSubmit.setText(R.string.save);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String company = etCompany.getText().toString();
                final String contact = etContact.getText().toString();
                final String phone = etPhone.getText().toString();
                final String addressBody = etAddress.getText().toString();
                // Contact, phone and address body are the only fields always required; any other
                // field may be saved empty.
                if (StringUtils.isEmpty(contact) || StringUtils.isEmpty(phone) || StringUtils.isEmpty(addressBody)) {
                    showToast(getString(R.string.contact_empty));
                    return;
                }
                final String taxno = etTaxNo.getText().toString();
                final String city = etCity.getText().toString();
                final String province = etProvince.getText().toString();
                final String country = etCountry.getText().toString();
                final String postcode = etPostCode.getText().toString();
                final String memo = etMemo.getText().toString();
                final String email = etEmail.getText().toString();
                // The form values are copied onto address before the company and tax checks. A
                // failed check therefore still leaves the edited values on the object.
                address.company = company;
                address.contact = contact;
                address.phone = phone;
                address.taxno = taxno;
                address.address = addressBody;
                address.city = city;
                address.state = province;
                address.country = country;
                address.postcode = postcode;
                address.memo = memo;
                address.email = email;
                if (companyRutRequired) {
                    if (StringUtils.isEmpty(address.company)) {
                        showToast(getString(R.string.company_name_empty));
                        return;
                    }
                    if (StringUtils.isEmpty(address.taxno)) {
                        showToast(getString(R.string.tax_no_empty));
                        return;
                    }
                }

                // A positive sid marks an address the server already holds, so sid 42 goes to
                // updateAddress. Sid 0 builds a fresh request that also carries the coordinates.
                if (address.sid > 0) {
                    updateAddress(address);//update address
                } else {
                    ReqUserAddress addr = new ReqUserAddress();
                    // These are 0.0, 0.0 if no location fix arrived before saving.
                    addr.lat = latitude;
                    addr.lng = longitude;
                    addr.company = company;
                    addr.contact = contact;
                    addr.phone = phone;
                    addr.taxno = taxno;
                    addr.address = addressBody;
                    addr.city = city;
                    addr.state = province;
                    addr.country = country;
                    addr.postcode = postcode;
                    addr.memo = memo;
                    addr.email = email;
                    submitNewAddress(addr);//submit new address
                }
            }

        });
    }

    /**
     * Posts a new address behind a progress indicator. Error code 0 counts as success; any other
     * code shows the server message as an alert.
     */
    private void submitNewAddress(ReqUserAddress addr) {
        rxManager.add(
                new StoreOrderApi().addAddress(addr)
                        .compose(RxTransformers.<ResData<SimpleData>>applySchedulers())
                        .subscribe(new ProgressSubscriber<ResData<SimpleData>>(activity, getString(R.string.submitting)) {
                            @Override
                            protected void _onError(String message) {
                                showToast(message);
                            }

                            @Override
                            protected void _onNext(ResData<SimpleData> res, int cacheFrom) {
                                if (res != null && res.error.code == 0) {
                                    showToast(getString(R.string.success));
                                    Intent intent = new Intent();
                                    // Copies the server-assigned id onto the local address so the
                                    // caller receives it with a real sid instead of 0.
                                    address.sid = res.data.id;
                                    intent.putExtra("userAddress", address);
                                    setResult(Activity.RESULT_OK, intent);
                                    // Returns to the caller only after the result intent is set;
                                    // on failure the activity stays open for another attempt.
                                    terminate(null);
                                } else {
                                    showAlert(res.error.message);
                                }
                            }
                        }));
    }

    /**
     * 请求Location
     */
    @SuppressLint("MissingPermission")
    private void requestLocation() {
        // Tries a cached fix from the best enabled provider matching the criteria first. If there
        // is none, it registers for network updates every 1000 ms and then reads the network
        // provider's cached fix. The first fix the listener receives fills the coordinates and
        // the address, and the listener is then removed.
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        final Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);// 设置为最大精度
        criteria.setAltitudeRequired(false);// 不要求海拔信息
        criteria.setBearingRequired(false); // 不要求方位信息
        criteria.setCostAllowed(false);// 不允许有话费
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 使用低功耗
        // Passing true limits the choice to enabled providers. The result can be null when none
        // match, and no cached fix is then read from it.
        String provider = locationManager.getBestProvider(criteria, true);
        Location location = provider != null ? locationManager.getLastKnownLocation(provider) : null;
        if (location != null) {
            final double lat = location.getLatitude(); // 当前纬度
            final double lon = location.getLongitude(); // 当前经度
            latitude = lat;
            longitude = lon;
            Log.e("LAT.LON", lat + "," + lon);
            // The coordinates travel as one "lat,lon" string, for example "12.5,-3.25", which is
            // the form reverseGeocode sends on.
            reverseGeocode(lat + "," + lon);
        } else {
            try {
                // A minimum time of 1000 ms and a minimum distance of 0 mean any new network fix
                // qualifies. The listener is kept in a field so onDestroy can unregister it.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
                        locationListener = new LocationListener() {
                            @Override
                            public void onLocationChanged(final Location location) {
                                if (location != null) {
                                    Log.e("Map",
                                            "Location changed : Lat: "
                                                    + location.getLatitude() + " Lng: "
                                                    + location.getLongitude()
                                    );
                                    // Unregistering on the first fix makes the listener one-shot,
                                    // so later fixes do not overwrite the address again.
                                    locationManager.removeUpdates(this);
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                    reverseGeocode(latitude + "," + longitude);
                                }
                            }

                            @Override
                            public void onStatusChanged(String provider, int status, Bundle extras) {

                            }

                            @Override
                            public void onProviderEnabled(String provider) {

                            }

                            @Override
                            public void onProviderDisabled(String provider) {

                            }
                        }
                );
                // A cached network fix, read right after registering, can fill the address at
                // once. If the listener fires afterwards, its geocode result replaces this one.
                Location locationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (locationNetwork != null) {
                    if (locationNetwork != null) {
                        final double lat = locationNetwork.getLatitude(); // 当前纬度
                        final double lon = locationNetwork.getLongitude(); // 当前经度
                        Log.e("LAT.LON", lat + "," + lon);
                        latitude = lat;
                        longitude = lon;
                        reverseGeocode(latitude + "," + longitude);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sends the already edited UserAddress as an update. On code 0 the same object goes back to
     * the caller, since its sid is already set.
     */
    private void updateAddress(final UserAddress address) {
        rxManager.add(new StoreOrderApi().updateAddress(address)
                .compose(RxTransformers.<ResData<SimpleData>>applySchedulers())
                .subscribe(new ProgressSubscriber<ResData<SimpleData>>(activity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                    }

                    @Override
                    protected void _onNext(ResData<SimpleData> res, int cacheFrom) {
                        if (res != null && res.error.code == 0) {
                            showToast(getString(R.string.success));
                            Intent intent = new Intent();
                            intent.putExtra("userAddress", address);
                            setResult(Activity.RESULT_OK, intent);
                            terminate(null);
                        } else {
                            showAlert(res.error.message);
                        }
                    }
                }));
    }

    /**
     * Turns a "lat,lon" string into a one-line address in the address field. Errors are dropped
     * silently, and the field changes only when statuscode is 0 and there is at least one result.
     */
    private void reverseGeocode(final String latLon) {
        rxManager.add(
                new StoreApi("www.mapquestapi.com").geocodeAddress(latLon)
                        .compose(RxTransformers.<MapQuestGeoData>applySchedulers())
                        .subscribe(new ProgressSubscriber<MapQuestGeoData>(activity) {
                            @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(MapQuestGeoData data, int cacheFrom) {
                                if (data.info.statuscode == 0) {
                                    if (data.results != null && data.results.size() > 0) {
                                        MapQuestGeoData.Results results = data.results.get(0);
                                        String addr = "";
                                        // Builds from the first location only, in the order
                                        // adminArea3, adminArea4, adminArea5, street, adminArea6,
                                        // skipping empty parts. AdminArea4 gets no leading space,
                                        // so parts S, C, T and R with an empty adminArea6 yield "
                                        // SC T R".
                                        if (!ListUtils.isEmpty(results.locations)) {
                                            QuestLocation loc = results.locations.get(0);
                                            if (!StringUtils.isEmpty(loc.adminArea3)) {
                                                addr += " " + loc.adminArea3;
                                            }
                                            if (!StringUtils.isEmpty(loc.adminArea4)) {
                                                addr += loc.adminArea4;
                                            }
                                            if (!StringUtils.isEmpty(loc.adminArea5)) {
                                                addr += " " + loc.adminArea5;
                                            }
                                            if (!StringUtils.isEmpty(loc.street)) {
                                                addr += " " + loc.street;
                                            }
                                            if (!StringUtils.isEmpty(loc.adminArea6)) {
                                                addr += " " + loc.adminArea6;
                                            }
                                        }
                                        // This runs whenever a result exists, so a result with no
                                        // locations sets an empty string over whatever was typed.
                                        etAddress.setText(addr);
                                    }
                                }
                            }
                        }));
    }

    /**
     * Fetches the stored address by id. On success it replaces the working copy and refills every
     * field; on a nonzero error code it only shows the message, keeping the blank placeholder.
     */
    private void loadAddress(long id) {
        rxManager.add(
                new StoreOrderApi().getAddress(id)
                        .compose(RxTransformers.<ResData<UserAddress>>applySchedulers())
                        .subscribe(new ProgressSubscriber<ResData<UserAddress>>(activity, true) {
                            @Override
                            protected void _onError(String message) {
                                showToast(message);
                            }

                            @Override
                            protected void _onNext(ResData<UserAddress> res, int cacheFrom) {
                                if (res.error.code == 0 && res.data != null) {
                                    address = res.data;
                                    fillForm(address);
                                } else {
                                    showToast(res.error.message);
                                }
                            }
                        })
        );
    }

    /**
     * Passed as a whole to the permission request, which uses request code 1, the same code the
     * settings screen uses.
     */
    String[] locationPermissions = new String[]{
            Manifest.permission_group.LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * Opens the system location settings with request code 1. When the user returns,
     * onActivityResult moves on to the permission check, whether or not a provider was enabled.
     */
    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 1);
    }

    private SharePreferenceUtils prefs;
    /**
     * Read once in initView and consulted again on each save.
     */
    private boolean companyRutRequired; //是否需要公司名称和税号
    /**
     * Null until requestLocation registers for network updates; onDestroy checks it before
     * unregistering.
     */
    private LocationListener locationListener;

    /**
     * Unregisters pending location updates so the listener does not outlive the activity when no
     * fix arrived in time.
     */
    @Override
    protected void onDestroy() {
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    /**
     * The title uses this.address.sid rather than the parameter. Both are the same object in every
     * call here, so a positive sid shows the edit title and 0 shows the add title.
     */
    private void fillForm(final UserAddress address) {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(this.address.sid > 0 ? R.string.user_address : R.string.add_address);
        etCompany.setText(address.company);
        etContact.setText(address.contact);
        etPhone.setText(address.phone);
        etAddress.setText(address.address);
        etCity.setText(address.city);
        etProvince.setText(address.state);
        etCountry.setText(address.country);
        etPostCode.setText(address.postcode);
        etMemo.setText(address.memo);
        etTaxNo.setText(address.taxno);
        etEmail.setText(address.email);
    }

    /**
     * A permission prompt appears only when both fine and coarse location are denied. Holding
     * either one goes straight to requestLocation.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, locationPermissions, 1);
        } else {
            requestLocation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the return from the settings screen opened in openLocationSettings.
        if (requestCode == 1) {
            checkLocationPermission();
        }
    }

    /**
     * True when either the GPS or the network provider is enabled. requestLocation itself
     * registers only with the network provider.
     */
    public boolean isLocationEnabled(Context context) {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps_enabled || network_enabled;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Any granted result counts. On a grant this re-enters
            // checkLocationPermission, which then calls requestLocation.
            boolean granted = false;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
            }
            if (granted) {
                checkLocationPermission();
            } else {
                // Only a full denial ends up here, and the address field is then left for manual
                // entry.
                showToast(getString(R.string.permission_denied));
            }
        }
    }


    /**
     * Starts the location chain only for a blank new address. If both providers are off, it first
     * detours through the settings screen, and onActivityResult resumes the chain from there.
     */
    @Override
    protected void initData() {
        if (needLocation) { //request location
            if (!isLocationEnabled(activity)) {
                openLocationSettings();
            } else {
                checkLocationPermission();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_user_address;
    }

    @Override
    public int getTitleId() {
        return R.string.user_address;
    }

}
