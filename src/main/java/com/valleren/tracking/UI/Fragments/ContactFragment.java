package com.valleren.tracking.UI.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;
import com.valleren.tracking.UI.Activities.MapsActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Contact screen for one of two offices, picked by countryId (Ecuador or Peru). It also listens
 * for location updates so the city name found by reverse geocoding is saved in prefs, which the
 * call and map buttons read later.
 */
public class ContactFragment extends Fragment implements LocationListener {
    // attributes
    private View view;
    private LocationManager mLocationManager;
    private String phoneNumber;
    private int countryId;
    private float latitude;
    private float longitude;
    private Button buttonCall;
    private Button buttonEmail;
    private Button buttonMap;
    private FloatingActionButton fab;
    private TextView textViewFirstPhone;
    private TextView textViewSecondPhone;
    private TextView textViewSalesEmail;
    private TextView textViewOperationsEmail;
    private TextView textViewAccountingEmail;
    private TextView textViewFirstAddress;
    private TextView textViewSecondAddress;
    private SharedPreferences prefs;
    private SharedPreferences prefsUser;

    // constants
    private final int PHONE_CALL_CODE = 100;
    private final int LOCATION_CODE = 101;
    /**
     * With a time and distance of zero, every fix a provider reports is delivered, and each one
     * runs a Geocoder lookup in onLocationChanged.
     */
    private final int LOCATION_REFRESH_TIME = 0;
    private final int LOCATION_REFRESH_DISTANCE = 0;

    public ContactFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // view that contains all
        view = inflater.inflate(R.layout.fragment_contact, container, false);
        // bind all views
        bindUI(view);
        // shared preferences for city and login
        prefs = getContext().getSharedPreferences("PreferencesCity", Context.MODE_PRIVATE);
        prefsUser = getContext().getSharedPreferences("PreferencesLogin", Context.MODE_PRIVATE);
        // context system service
        mLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // set values for latitude, longitude and phone number
        latitude = Float.parseFloat(getString(R.string.fragment_contact_coordinate_guayaquil_local_latitude));
        longitude = Float.parseFloat(getString(R.string.fragment_contact_coordinate_guayaquil_local_longitude));
        phoneNumber = getString(R.string.fragment_contact_number_gye);
        // shared preference for countryId
        countryId = Util.getCountryPrefs(prefsUser);
        // Zero from Util.getCountryPrefs means no stored country. The fallback is Ecuador, or Peru
        // when the device locale's ISO3 country reads "per". The "pe" test can never match,
        // because getISO3Country returns three letters.
        if (countryId == 0) {
            countryId = Util.COUNTRY_ECUADOR;
            // ISO 3166 country code but with 3 uppercase letters
            String iso3 = Locale.getDefault().getISO3Country();
            if (iso3.toLowerCase().equals("per") || iso3.toLowerCase().equals("pe")) {
                countryId = Util.COUNTRY_PERU;
            }
        }
        // Only Peru rewrites the labels and hides the second phone and address. Ecuador keeps the
        // texts from the layout.
        if (countryId == Util.COUNTRY_PERU) {
            latitude = Float.parseFloat(getString(R.string.fragment_contact_coordinate_lima_local_latitude));
            longitude = Float.parseFloat(getString(R.string.fragment_contact_coordinate_lima_local_longitude));
            phoneNumber = getString(R.string.fragment_contact_number_lima);
            textViewFirstPhone.setText(getString(R.string.fragment_contact_text_number_phone_lima));
            textViewSecondPhone.setVisibility(View.GONE);
            textViewSalesEmail.setText(getString(R.string.fragment_contact_text_email_address_sales_lima));
            textViewOperationsEmail.setText(getString(R.string.fragment_contact_text_email_address_operations_lima));
            textViewAccountingEmail.setText(getString(R.string.fragment_contact_text_email_address_project_lima));
            textViewFirstAddress.setText(getString(R.string.fragment_contact_text_address_lima));
            textViewSecondAddress.setVisibility(View.GONE);
        }
        // FloatingActionButton event
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isGPSEnabled()) {
                    showInfoAlert();
                } else {
                    showInfoAlertGPS();
                }
            }
        });

        // call button
        buttonCall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This only asks for permission or starts location updates. The city it compares
                // against is whatever an earlier update saved, so on a first tap the saved city
                // may still be empty or stale.
                if (isGPSEnabled()) {
                    checkLocationPermission();
                    if (countryId == Util.COUNTRY_ECUADOR) {
                        String cityUio = getString(R.string.fragment_contact_uio).toLowerCase();
                        // The compare is case-insensitive. phoneNumber is a field, so once the
                        // Quito number is set it stays for the life of this view, even if the
                        // saved city changes later.
                        if (Util.getCityPrefs(prefs).toLowerCase().equals(cityUio)) {
                            phoneNumber = getString(R.string.fragment_contact_number_uio);
                        }
                    }
                } else {
                    // Without GPS the call still goes ahead below, using the current phoneNumber.
                    showInfoAlertGPS();
                    checkLocationPermission();
                }
                if (phoneNumber != null && !phoneNumber.isEmpty()) {
                    // From API 23 on, CALL_PHONE must be granted at runtime. Below that it is
                    // granted at install, so OlderVersion only checks it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkCallPhonePermission();
                    } else {
                        OlderVersion(phoneNumber);
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.fragment_contact_msg_insert_phone_number), Toast.LENGTH_LONG).show();
                }
            }

            private void OlderVersion(String phoneNumber) {
                // This ACTION_CALL dials straight away. The M and later path uses ACTION_DIAL,
                // which only opens the dialer.
                Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel: " + phoneNumber));
                boolean call_phone = checkPermission(Manifest.permission.CALL_PHONE);
                if (call_phone) {
                    startActivity(intentCall);
                } else {
                    Toast.makeText(getContext(), getString(R.string.fragment_contact_msg_declined_access), Toast.LENGTH_LONG).show();
                }
            }
        });

        // email button
        buttonEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailOperations = getString(R.string.fragment_contact_text_email_address_operations);
                String emailSales = getString(R.string.fragment_contact_text_email_address_sales);
                String emailAcc = getString(R.string.fragment_contact_text_email_address_accounting);
                if (countryId == Util.COUNTRY_PERU) {
                    emailOperations = getString(R.string.fragment_contact_text_email_address_operations_lima);
                    emailSales = getString(R.string.fragment_contact_text_email_address_sales_lima);
                    emailAcc = getString(R.string.fragment_contact_text_email_address_project_lima);
                }
                // The mailto data is dropped by setType, which clears the data URI, so EXTRA_EMAIL
                // holds every recipient: operations, sales and accounting.
                Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:" + emailOperations));
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.fragment_contact_subject_email));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.fragment_contact_body_email));
                String[] to = {emailOperations, emailSales, emailAcc};
                intent.putExtra(Intent.EXTRA_EMAIL, to);
                ContactFragment.this.startActivity(Intent.createChooser(intent, getString(R.string.fragment_contact_msg_chooser_client_email)));
            }
        });

        // map button
        buttonMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isGPSEnabled()) {
                    checkLocationPermission();
                    if (countryId == Util.COUNTRY_ECUADOR) {
                        String cityUio = getString(R.string.fragment_contact_uio).toLowerCase();
                        // The override applies only to Ecuador. Coordinates set here stay for
                        // later taps, like phoneNumber.
                        if (Util.getCityPrefs(prefs).toLowerCase().equals(cityUio)) {
                            latitude = Float.parseFloat(getString(R.string.fragment_contact_coordinate_quito_local_latitude));
                            longitude = Float.parseFloat(getString(R.string.fragment_contact_coordinate_quito_local_longitude));
                        }
                    }
                    // The map opens with whatever coordinates are set right now. It does not wait
                    // for the location request just made.
                    goToMaps();
                } else {
                    showInfoAlertGPS();
                    checkLocationPermission();
                }
            }
        });
        return view;
    }

    // method to verify permission
    private boolean checkPermission(String permission) {
        int result = getContext().checkCallingOrSelfPermission(permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    // method to start maps activity
    private void goToMaps() {
        Intent intentMaps = new Intent(getActivity(), MapsActivity.class);
        // These are float extras, so MapsActivity has to read them with getFloatExtra.
        intentMaps.putExtra("latitude", latitude);
        intentMaps.putExtra("longitude", longitude);
        getActivity().startActivity(intentMaps);
    }

    // method to verify if gps is enabled from mobile device
    private boolean isGPSEnabled() {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    // method to alert message
    private void showInfoAlertGPS() {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.fragment_contact_title_gps))
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(getString(R.string.fragment_contact_msg_gps_signal_not_enable))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intentGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intentGPS);
                    }
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    // method to alert message
    private void showInfoAlert() {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.fragment_contact_title_gps))
                .setMessage(getString(R.string.fragment_contact_msg_gps_signal_enable))
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(getString(R.string.ok), null).show();
    }

    // buttons and text views of the ui
    private void bindUI(View view) {
        buttonCall = view.findViewById(R.id.buttonCall);
        buttonEmail = view.findViewById(R.id.buttonEmail);
        buttonMap = view.findViewById(R.id.buttonMap);
        fab = view.findViewById(R.id.fab);
        textViewFirstPhone = view.findViewById(R.id.firstPhone);
        textViewSecondPhone = view.findViewById(R.id.secondPhone);
        textViewSalesEmail = view.findViewById(R.id.salesEmail);
        textViewOperationsEmail = view.findViewById(R.id.operationsEmail);
        textViewAccountingEmail = view.findViewById(R.id.accountingEmail);
        textViewFirstAddress = view.findViewById(R.id.firstAddress);
        textViewSecondAddress = view.findViewById(R.id.secondAddress);
    }

    // method to verify permission to call phone
    private void checkCallPhonePermission() {
        // check permission to call phone
        boolean call_phone = checkPermission(Manifest.permission.CALL_PHONE);
        if (call_phone) {
            // Reaching here needs CALL_PHONE, yet ACTION_DIAL itself needs no permission. The
            // second check below repeats the first one.
            Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: " + phoneNumber));
            // check permission
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intentCall);
        } else {
            // show dialog box to accept or decline if our app accesses to call; once the user
            // has declined it, the rationale is due and the app's settings are opened instead
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                String[] permissions = {Manifest.permission.CALL_PHONE};
                requestPermissions(permissions, PHONE_CALL_CODE);
            } else {
                Toast.makeText(getContext(), getString(R.string.fragment_contact_msg_request_permission), Toast.LENGTH_LONG).show();
                Intent intentPermission = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intentPermission.addCategory(Intent.CATEGORY_DEFAULT);
                intentPermission.setData(Uri.parse("package:" + getContext().getPackageName()));
                intentPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentPermission.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intentPermission.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intentPermission);
            }
        }
    }

    // method to verify permissions of location
    private void checkLocationPermission() {
        // request location permissions if neither is granted, otherwise start location updates
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Before M, location permissions come at install, so this branch is only reached when
            // they are missing from the manifest. Nothing is requested then.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissionArray = {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.INTERNET};
                requestPermissions(permissionArray, LOCATION_CODE);
            }
        } else {
            // Updates keep running until onPause or onDestroy removes this listener.
            // The GPS provider needs fine location; with coarse alone only the network one is used.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_REFRESH_TIME, LOCATION_REFRESH_DISTANCE, this);
            if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_REFRESH_TIME, LOCATION_REFRESH_DISTANCE, this);
            }
        }
    }

    // method to save on prefs the name of the city
    private void saveOnPreferences(String city) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cityName", city);
        editor.apply();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This stops updates while the fragment is off screen. They resume only when a button
        // calls checkLocationPermission again.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PHONE_CALL_CODE:
                // the request may have been interrupted, leaving the arrays empty
                if (permissions.length == 0 || grantResults.length == 0) {
                    break;
                }
                String permission = permissions[0];
                int result = grantResults[0];
                if (permission.equals(Manifest.permission.CALL_PHONE)) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: " + phoneNumber));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intentCall);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.fragment_contact_msg_declined_access), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case LOCATION_CODE:
                // This runs the check again after the user answers, to start updates if any
                // location permission was granted. A denial is not asked again.
                if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) || checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    checkLocationPermission();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        final Geocoder geo = new Geocoder(getContext(), Locale.getDefault());
        // getFromLocation blocks on a network lookup, so it runs on its own thread rather than
        // the one that delivers location callbacks, here the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An IOException is only logged, and the saved city is left unchanged.
                    List<Address> addresses = geo.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // no address found for this location
                    if (addresses == null || addresses.isEmpty()) {
                        return;
                    }
                    Address address = addresses.get(0);
                    // getLocality may be null, and saving a null removes the saved city.
                    String cityName = address.getLocality();
                    saveOnPreferences(cityName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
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
