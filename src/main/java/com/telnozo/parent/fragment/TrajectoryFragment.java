/*
 * Shows a location track on an AMap map for a chosen range of days, drawing it as a red line that
 * grows by one point each second. initView fills both date fields with today and asks
 * AddressControl for today's locations. The refresh button turns the two date fields into a
 * millisecond range and asks again. AddressControl answers through onResult, which parses the JSON
 * list into trackPoints and calls startTrackAnimation; a main-thread Handler then adds one point
 * per tick and refits the camera each time. trackPoints, currentIndex and isPlaying are shared
 * between the reply handler and that runnable, and onDestroyView clears the listener and isPlaying
 * to end both.
 */
package com.telnozo.parent.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.ResultCallback;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnozo.base.util.DateUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.entity.MapLocationEntity;
import com.telnozo.parent.lib.control.AddressControl;
import com.telnozo.parent.lib.entity.NamePair;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TrajectoryFragment extends Fragment implements View.OnClickListener, ResultCallback {


    private MapView mapView;
    private AMap aMap;
    private TextView startDateTv;
    private TextView endDateTv;
    private String TAG = "TrajectoryFragment";
    private Polyline polyline;
    /**
     * Full parsed track; onResult replaces its contents, and both the animation runnable and the
     * camera fitting read it.
     */
    private List<LatLng> trackPoints = new ArrayList<>();
    /**
     * Index of the next point the animation runnable will append; startTrackAnimation resets it to
     * 1 because point 0 is placed when the polyline is created.
     */
    private int currentIndex = 0;
    /**
     * Posts on the main looper so the runnable may touch the map; startTrackAnimation clears every
     * pending message on it before starting again.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Time of the last accepted refresh click, used for the two-second throttle in onClick.
     */
    private long lastClickTime = 0;
    /**
     * Gate for the animation runnable: set true in initView and false in onDestroyView, and a tick
     * that sees false stops without reposting.
     */
    private boolean isPlaying = false;

    /**
     * Opens a picker preset to today, not to the field's current text, and writes the chosen date
     * into timeTv as yyyy-MM-dd.
     */
    private void showDatePicker(TextView timeTv) {

        // 获取当前日期
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        LogUtil.logDebug(TAG, ":+timeTv:" + timeTv.getText());

        // 创建日期选择器对话框
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // 选择日期后回调
                        String date = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                        LogUtil.logDebug(TAG, "selectedDate:" + date);
                        String currentDate = DateUtil.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd");

                        // DatePicker months are zero-based, so monthOfYear 2 was written as 03
                        // above; today is formatted in the same pattern, and when
                        // DateUtil.isBeforeDate reports today before the picked date the hint is
                        // shown and the field keeps its old value.
                        if (DateUtil.isBeforeDate(currentDate, date, "yyyy-MM-dd")) {
                            Toast.makeText(getActivity(), getString(R.string.time_hint1), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        timeTv.setText(date);
                    }
                },
                year, month, day);

        // 显示对话框
        datePickerDialog.show();
    }

    /**
     * Precondition: trackPoints holds at least one point, since point 0 is read directly; onResult
     * calls this only after adding points. With N points the line reaches full length after N-1
     * ticks, one per second.
     */
    private void startTrackAnimation() {
        if (polyline != null) {
            polyline.remove(); // 清除旧的轨迹
        }
        // Passing null drops all pending messages, so a tick left over from a previous animation
        // cannot keep drawing into the new polyline.
        handler.removeCallbacksAndMessages(null); // 停止旧轨迹的定时任务
        LogUtil.logDebug(TAG, "trackPoints.size()：" + trackPoints.size());
        // 初始化轨迹
        final PolylineOptions options = new PolylineOptions()
                .width(10)
                .color(Color.RED)
                .geodesic(true);
        // The options object is kept and grows by one point per tick, and its whole point list is
        // handed to the polyline each time through setPoints.
        options.add(trackPoints.get(0)); // 绘制第一个点

        polyline = aMap.addPolyline(options); // 创建 Polyline
        currentIndex = 1; // 从第二个点开始

        // 启动定时任务
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.logDebug(TAG, "currentIndex：" + currentIndex + "  :" + isPlaying);
                // Once the view is destroyed this returns without reposting, which ends the chain
                // of ticks.
                if (!isPlaying) {
                    return;
                }
                // When currentIndex reaches the size, which also happens after onResult clears
                // trackPoints, nothing is reposted and the animation stops.
                if (currentIndex < trackPoints.size()) {
                    options.add(trackPoints.get(currentIndex));// 添加下一个点
                    polyline.setPoints(options.getPoints()); // 更新 Polyline 的点集合

                    fitCameraToTrack(); // 每次更新点时调整相机视角
                    currentIndex++; // 移动到下一个点

                    handler.postDelayed(this, 1000); // 每秒绘制一段
                }
            }
        }, 1000);
    }

    /**
     * Frames the whole of trackPoints, not only the part drawn so far, so every call during one
     * animation targets the same bounds.
     */
    private void fitCameraToTrack() {
        if (trackPoints.isEmpty()) return; // 空点集合检查

        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;

        // 遍历所有点，找出最小和最大经纬度
        for (LatLng point : trackPoints) {
            minLat = Math.min(minLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLat = Math.max(maxLat, point.latitude);
            maxLng = Math.max(maxLng, point.longitude);
        }

        // For points (30.0, 120.0) and (31.0, 119.0) the corners become (30.0, 119.0) and (31.0,
        // 120.0); starting the minimums at MAX_VALUE and the maximums at -MAX_VALUE lets the first
        // point set all four.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(new LatLng(minLat, minLng)) // 西南角
                .include(new LatLng(maxLat, maxLng)) // 东北角
                .build();

        // 调整地图相机到 bounds
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100)); // 100 为边距
    }

    /**
     * AddressControl delivers a NamePair of result code and payload. trackPoints is cleared first,
     * so any running tick sees an empty list and stops.
     */
    @Override
    public void onResult(Object result) {

        LogUtil.logDebug(TAG, "uiCallBack Object：" + result);
        if (result instanceof NamePair) {
            NamePair namePair = (NamePair) result;
            trackPoints.clear();
            // On the code C10000 the payload is read as a JSON array of locations; any other code
            // puts the payload text in a toast.
            if (TextUtils.equals("C10000", namePair.getFirst())) {
                Type type = new TypeToken<List<MapLocationEntity>>() {
                }.getType();
                Gson gson = new Gson();
                List<MapLocationEntity> locations = gson.fromJson(namePair.getSecond(), type);
                if (locations != null && locations.size() > 0) {
                    LogUtil.logDebug(TAG, "mapList.size()：" + locations.size());
                    for (MapLocationEntity entity : locations) {
                        // Coordinates arrive as strings; a value Double.parseDouble cannot read
                        // throws out of this method and leaves trackPoints partly filled.
                        double latitude = Double.parseDouble(entity.getLocationLat());
                        double longitude = Double.parseDouble(entity.getLocationLng());
                        trackPoints.add(new LatLng(latitude, longitude));
                    }
                    startTrackAnimation();
                    return;
                } else {
                    Toast.makeText(getActivity(), getString(R.string.location_no_data), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), namePair.getSecond(), Toast.LENGTH_LONG).show();
            }
            // Reached only on empty data or an error code, so the old line is erased to match the
            // now-empty trackPoints.
            if (polyline != null) {
                polyline.remove();
            }
        }
    }

    /**
     * Must run after onCreateView has looked up startDateTv and endDateTv, since it writes both.
     * The first request covers today through DateUtil rather than through the date fields.
     */
    protected void initView(View view) {
        TextView titleTV = view.findViewById(R.id.bar_title_tv);
        view.findViewById(R.id.bar_back_rl).setOnClickListener(this);
        if (titleTV != null) {
            titleTV.setText(getString(R.string.location_list));
        }
        TextView rightTV = view.findViewById(R.id.bar_right_tv);
        if (rightTV != null) {
            rightTV.setText(getString(R.string.refresh));
        }
        view.findViewById(R.id.rightLL).setOnClickListener(this);


        String currentDate = DateUtil.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd");
        startDateTv.setText(currentDate);
        endDateTv.setText(currentDate);


        startDateTv.setOnClickListener(this);
        endDateTv.setOnClickListener(this);

        // Set before the request so that the animation started by the reply is allowed to run.
        isPlaying = true;
        AddressControl.INSTANCE.setResultListener(this); // 设置当前 Fragment 为结果回调监听器
        AddressControl.INSTANCE.getListLocation(getActivity(),
                DateUtil.getTodayStart(),
                DateUtil.getTodayEnd());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.etStartDate:
                showDatePicker(startDateTv);
                break;
            case R.id.etEndDate:
                showDatePicker(endDateTv);
                break;
            case R.id.bar_back_rl:
                getActivity().finish();
                break;
            case R.id.rightLL:
                // A click within 2000 ms of the last accepted one only shows a toast and does not
                // move lastClickTime; for example, clicks at 0, 1500 and 2100 ms send requests at
                // 0 and 2100.
                if (System.currentTimeMillis() - lastClickTime < 2000) {
                    Toast.makeText(getActivity(), getString(R.string.click_fast), Toast.LENGTH_SHORT).show();
                } else {
                    lastClickTime = System.currentTimeMillis();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendar = Calendar.getInstance();
                    // The fields become an inclusive local-time range from 00:00:00.000 of the
                    // start date to 23:59:59.999 of the end date; text that fails to parse lands
                    // in the catch and no request is sent.
                    try {
                        // 设置起始时间为开始日期的 00:00:00
                        calendar.setTime(sdf.parse(startDateTv.getText().toString()));
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long startTime = calendar.getTimeInMillis();

                        // 设置结束时间为结束日期的 23:59:59.999
                        calendar.setTime(sdf.parse(endDateTv.getText().toString()));
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MILLISECOND, 999);
                        long endTime = calendar.getTimeInMillis();

                        // 打印并发送给 AddressControl
                        System.out.println("开始时间戳: " + startTime);
                        System.out.println("结束时间戳: " + endTime);
                        AddressControl.INSTANCE.setResultListener(this); // 设置当前 Fragment 为结果回调监听器
                        AddressControl.INSTANCE.getListLocation(getActivity(),
                                startTime,
                                endTime);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

        }

    }

    /**
     * mapView.onCreate runs before getMap, and the methods below forward the fragment's pause,
     * resume, save and destroy calls to the MapView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.trajectory_layout, container, false);
        startDateTv = view.findViewById(R.id.etStartDate);
        endDateTv = view.findViewById(R.id.etEndDate);
        mapView = view.findViewById(R.id.map);
        // 执行 mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mapView.onDestroy();

    }

    /**
     * Clearing the listener keeps later replies away from this fragment's views, and setting
     * isPlaying to false stops the animation at its next tick.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AddressControl.INSTANCE.setResultListener(null);
        isPlaying = false;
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
