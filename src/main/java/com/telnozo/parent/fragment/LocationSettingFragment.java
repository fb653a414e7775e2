/*
 * Shows a reported position on an AMap 2D map and keeps asking for fresher data for a short while.
 * onCreateView registers with the AddressControl singleton, records the request time, sends one
 * request and starts the retry loop. onResult parses each reply, moves the camera and redraws one
 * marker when the address changes, and marks the data fresh once its update time is later than the
 * request time. The reset button clears that state and asks again, and the MapView lifecycle calls
 * are forwarded from the fragment's own callbacks.
 */
package com.telnozo.parent.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.telnozo.base.util.DateUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.entity.MapLocationEntity;
import com.telnozo.parent.lib.control.AddressControl;
import com.telnozo.parent.lib.entity.NamePair;

import app.callback.ResultCallback;

public class LocationSettingFragment extends Fragment implements ResultCallback, View.OnClickListener, AMap.CancelableCallback {
    private AMap aMap;
    private MapView mapView;
    private Marker marker;
    private MarkerOptions markerOptions;

    /**
     * Retries sent so far; the loop stops at 5, and reset sets it back to 0.
     */
    int retryCount = 0;
    /**
     * Request time from System.currentTimeMillis; a reply counts as fresh only if its update time
     * is larger, so both must use milliseconds on the same clock.
     */
    long recordUpdateTime = 0;
    /**
     * Set once a fresh reply arrives; it stops the retry loop and lets onFinish show the update
     * toast.
     */
    boolean locationUpdated = false;
    /**
     * Address last drawn. An equal address skips the camera move and redraw, and resetting it to
     * empty forces the next reply to be drawn.
     */
    String lastAddress = "";

    /**
     * Draggable azure marker whose info window opens at once, so the title (update time) and
     * snippet (address) show without a tap.
     */
    private void addMarker(String title, String snippet, LatLng latLng) {
        markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                .position(latLng)
                .title(title)
                .snippet(snippet)
                .draggable(true);
        marker = aMap.addMarker(markerOptions);
        marker.showInfoWindow();
    }

    private void clearMap() {
        if (aMap != null) {
            aMap.clear();
        }
    }

    /**
     * Each run reschedules itself. It stops once 5 retries are done, a newer location has come
     * in or the screen is gone, so at most 5 extra requests are sent, over about 15 s.
     */
    private void scheduleLocationRetry() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.logDebug("OnekeyLocationFragment", "updateFlag:"+locationUpdated+"  count:"+retryCount);
                if ((retryCount >= 5) || locationUpdated || getActivity() == null) {
                    return;
                }
                retryCount++;
                AddressControl.INSTANCE.getLastLocation(getActivity(), 0);
                scheduleLocationRetry();
            }
        }, 3000);
    }

    /**
     * Clears all overlays first, so the map holds at most one marker.
     */
    private void resetMarker(String title, String snippet, LatLng latLng) {
        if (aMap != null) {
            aMap.clear();
            addMarker(title, snippet, latLng);
        }
    }

    @Override
    public void onResult(Object message) {
        try {
            // Replies of other types are ignored. Any exception, such as a non-numeric latitude in
            // parseDouble, is caught and printed and leaves the map as it was.
            if (message instanceof NamePair) {
                NamePair result = (NamePair) message;
                if (result.getFirst() == "C10000") {
                    LogUtil.logDebug("OnekeyLocationFragment", "uiCallBack result:" + result.getSecond());
                    MapLocationEntity entity = JsonUtil.fromJson2(result.getSecond(), MapLocationEntity.class);
                    if (entity != null) {
                        LogUtil.logDebug("OnekeyLocationFragment", "UpdateTime:"+entity.getUpdateTime() +"  recordUpdateTime:"+recordUpdateTime);
                        // Example: if the screen opened at time T, a reply stamped T minus 60000
                        // is stale, so retries continue, yet it is still drawn if its address
                        // differs from lastAddress.
                        if (entity.getUpdateTime() > recordUpdateTime) {
                            locationUpdated = true;
                        }

                        LatLng latLng = new LatLng(Double.parseDouble(entity.getLocationLat()),
                                Double.parseDouble(entity.getLocationLng()));
                        LogUtil.logDebug("OnekeyLocationFragment", "addressOld:"+lastAddress +"  :"+entity.getAddress());
                        if (!TextUtils.equals(lastAddress, entity.getAddress())) {
                            lastAddress = entity.getAddress();
                            // Zoom 18, tilt 30, bearing 0 over 1000 ms, with this fragment as
                            // callback so onFinish runs when the animation completes.
                            aMap.animateCamera(CameraUpdateFactory
                                            .newCameraPosition(new CameraPosition(latLng, 18, 30, 0)),
                                    1000, LocationSettingFragment.this);
                            clearMap();
                            resetMarker(DateUtil.formatTimestamp(entity.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"),
                                    entity.getAddress(), latLng);
                        } else {
                            LogUtil.logDebug("OnekeyLocationFragment", "equals");
                        }
                    }
                } else {
                    // Any other first value clears the map and shows the second value as a toast.
                    clearMap();
                    Toast.makeText(getActivity(), result.getSecond(), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        LogUtil.logDebug("OnekeyLocationFragment", "Animation to canceled");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_back_rl:
                getActivity().finish();
                break;
            case R.id.resetMap:
                clearMap();
                // If a retry loop is still pending, zeroing the counter gives it up to 5 more
                // attempts; the reset itself sends one request.
                retryCount = 0;
                recordUpdateTime = System.currentTimeMillis();
                locationUpdated = false;
                lastAddress = "";
                AddressControl.INSTANCE.getLastLocation(getActivity(), 1);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_setting_layout, container, false);

        mapView = view.findViewById(R.id.map);
        // The MapView needs onCreate with the saved state before getMap and before the lifecycle
        // calls forwarded below.
        mapView.onCreate(savedInstanceState);
        Button resetButton = view.findViewById(R.id.resetMap);
        resetButton.setOnClickListener(this);

        TextView titleTV = view.findViewById(R.id.bar_title_tv);
        view.findViewById(R.id.bar_back_rl).setOnClickListener(this);
        if (titleTV != null) {
            titleTV.setText(getString(R.string.location_info));
        }
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        AddressControl.INSTANCE.setResultListener(this);
        recordUpdateTime = System.currentTimeMillis();
        locationUpdated = false;
        AddressControl.INSTANCE.getLastLocation(getActivity(), 1);
        scheduleLocationRetry();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from AddressControl when the view goes away, matching the registration in
        // onCreateView.
        AddressControl.INSTANCE.setResultListener(null);
    }

    @Override
    public void onFinish() {
        LogUtil.logDebug("OnekeyLocationFragment", "Animation to complete:"+locationUpdated);
        if (locationUpdated) {
            Toast.makeText(getActivity(), getString(R.string.location_info_update), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
