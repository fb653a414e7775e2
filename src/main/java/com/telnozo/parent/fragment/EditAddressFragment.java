/*
 * Edits the parent's shipping address and returns the updated ParentInfo to the calling activity.
 * The incoming ParentInfo is copied into an AppEntry whose fields are reused as slots: versionCode
 * name, updateTime mobile, packageName and appName province name and id, versionName and iconUrl
 * city name and id, size and md5 district name and id, signature detail. Tapping the area label
 * requests province and city data. The JSON result is parsed and handed to cityPicker. The
 * OnCitySelectListener callbacks request district data and write the chosen names and ids into
 * addressInfo. Save sends addressInfo through ParentInfoControl. A success result copies the slots
 * back into parentInfo and finishes with it.
 */
package com.telnozo.parent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.c_2;
import common.city.listener.OnCitySelectListener;
import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.lib.control.AddressControl;
import com.telnozo.parent.lib.control.ParentInfoControl;
import com.telnozo.parent.lib.entity.AppEntry;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.lib.entity.ParentInfo;
import com.telnozo.parent.network.ActivityHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EditAddressFragment extends BaseAppFragment {
    private static final String TAG = EditAddressFragment.class.getSimpleName();
    EditText nameEt;
    EditText phoneEt;
    EditText addressEt;
    TextView areaTv;
    c_2 cityPicker;
    /**
     * Public, but passed to cityConfig.b only once, in initViews. Later changes affect only the
     * log branch in onSelected.
     */
    public JDCityConfig.ShowType showType = JDCityConfig.ShowType.PRO_CITY_DIS;
    private JDCityConfig cityConfig = new JDCityConfig.a()
            .a();
    /**
     * These defaults are used when the fragment has no arguments.
     */
    ParentInfo parentInfo = new ParentInfo();
    AppEntry addressInfo = new AppEntry();

    @Override
    protected int getLayoutId() {
        return R.layout.edit_address_fragment;
    }

    @Override
    protected void initViews(View view) {
        nameEt = view.findViewById(R.id.name_et);
        phoneEt = view.findViewById(R.id.phone_et);
        addressEt = view.findViewById(R.id.address_et);
        areaTv = view.findViewById(R.id.area_tv);

        setTitleText(R.string.shipping_address);
        setRightText(getString(R.string.save_setting));

        Bundle bundle = getArguments();
        if (bundle != null) {
            // When arguments exist they must carry a ParentInfo under activityParame, because its
            // getters are called straight away.
            parentInfo = (ParentInfo) bundle.getSerializable("activityParame");
            //控制实体到本地实体
            addressInfo.setVersionCode(parentInfo.getShipName());
            addressInfo.setUpdateTime(parentInfo.getShipMobile());
            addressInfo.setPackageName(parentInfo.getAddrProvinceName());
            addressInfo.setAppName(parentInfo.getAddrProvinceId());
            addressInfo.setVersionName(parentInfo.getAddrCityName());
            addressInfo.setIconUrl(parentInfo.getAddrCityId());
            addressInfo.setSize(parentInfo.getAddrDistrictName());
            addressInfo.setMd5(parentInfo.getAddrDistrictId());
            addressInfo.setSignature(parentInfo.getAddrDetail());
        }
        nameEt.setText(parentInfo.getShipName());
        phoneEt.setText(parentInfo.getShipMobile());
        // The area label is filled only when a province name exists. Otherwise it keeps the
        // layout's text.
        if (!TextUtils.isEmpty(parentInfo.getAddrProvinceName())) {
            areaTv.setText(parentInfo.getAddrProvinceName() + " " + parentInfo.getAddrCityName() + " " + parentInfo.getAddrDistrictName());
        }
        addressEt.setText(parentInfo.getAddrDetail());

        cityPicker = new c_2();
        cityConfig.b(showType);
        cityPicker.C(cityConfig);

        ParentInfoControl.INSTANCE.setResultListener(this);
        AddressControl.INSTANCE.setResultListener(this);
    }

    @Override
    public void onResult(Object data) {
        // The progress dialog is closed for every result, before its type is checked.
        hideUploadProgress();
        if (data instanceof NamePair) {
            NamePair pair = (NamePair) data;
            // Any second value other than "C10005" is handled here as a completed save.
            if (pair.getFirst() == ParentInfoControl.INSTANCE.userInfoDataCode) {
                if (!TextUtils.equals(pair.getSecond(), "C10005")) {
                    parentInfo.setShipName(addressInfo.getVersionCode());
                    parentInfo.setShipMobile(addressInfo.getUpdateTime());
                    parentInfo.setAddrProvinceName(addressInfo.getPackageName());
                    parentInfo.setAddrProvinceId(addressInfo.getAppName());
                    parentInfo.setAddrCityName(addressInfo.getVersionName());
                    parentInfo.setAddrCityId(addressInfo.getIconUrl());
                    parentInfo.setAddrDistrictName(addressInfo.getSize());
                    parentInfo.setAddrDistrictId(addressInfo.getMd5());
                    parentInfo.setAddrDetail(addressInfo.getSignature());
                    //返回上一界面
                    Intent intent = new Intent();
                    intent.putExtra("activityParame", parentInfo);
                    // The caller gets result code 0, with the updated ParentInfo under
                    // activityParame.
                    getActivity().setResult(0, intent);
                    getActivity().finish();
                }
            } else if (pair.getFirst() == AddressControl.INSTANCE.getProCityCode) {
                if (!TextUtils.equals(pair.getSecond(), "C10005")) {
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                    // ProvinceBean objects rather than plain maps.
                    Type type = new TypeToken<ArrayList<ProvinceBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<ProvinceBean> provinceBeans = gson.fromJson(pair.getSecond(), type);
                    LogUtil.logDebug(TAG, "getContext():" + getContext());
                    //获取到本地数据
                    cityPicker.y(getActivity(), provinceBeans);
                    //显示城市弹窗
                    cityPicker.F(getActivity());
                }
            } else if (pair.getFirst() == AddressControl.INSTANCE.getDistrictCode) {
                if (!TextUtils.equals(pair.getSecond(), "C10005")) {
                    Type type = new TypeToken<ArrayList<DistrictBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Same parsing as the province branch, but into DistrictBean.
                    ArrayList<DistrictBean> districtBeans = gson.fromJson(pair.getSecond(), type);
                    //获取到本地数据
                    cityPicker.H(getActivity(), districtBeans);
                }
            }
        }
    }

    @Override
    protected void initListeners(View view) {
        view.findViewById(R.id.bar_right_tv).setOnClickListener(this);
        areaTv.setOnClickListener(this);
        cityPicker.D(new OnCitySelectListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {

                String provinceStr = null;
                String cityStr = null;
                String districtStr = null;
                if (province != null) {
                    provinceStr = "name:  " + province.getName() + "   id:  " + province.getId();
                    addressInfo.setPackageName(province.getName());
                    addressInfo.setAppName(province.getId());
                }

                if (city != null) {
                    cityStr = "name:  " + city.getName() + "   id:  " + city.getId();
                    addressInfo.setVersionName(city.getName());
                    addressInfo.setIconUrl(city.getId());
                }

                // When a district is given, province and city are dereferenced too, so all three
                // must be non-null together.
                if (district != null) {
                    districtStr = "name:  " + district.getName() + "   id:  " + district.getId();
                    areaTv.setText(province.getName() + " " + city.getName() + " " + district.getName());
                    addressInfo.setSize(district.getName());
                    addressInfo.setMd5(district.getId());
                }

                // With PRO_CITY_DIS the log includes the district line. Any other type logs only
                // province and city.
                if (showType == JDCityConfig.ShowType.PRO_CITY_DIS) {
                    LogUtil.logDebug(TAG, "城市选择结果：" + "\n" + provinceStr + "\n" + cityStr + "\n" + districtStr);
                } else {
                    LogUtil.logDebug(TAG, "城市选择结果：" + "\n" + provinceStr + "\n" + cityStr + "\n");
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSelectedNext(ProvinceBean province, CityBean city) {
                LogUtil.logDebug(TAG, "onSelectedNext  province:" + province + "  city:" + city);
                // A district request is sent only when both province and city are given. Its
                // progress dialog is closed in onResult.
                if (province != null && city != null) {
                    //请求区域数据
                    showUploadProgress();
                    AddressControl.INSTANCE.getDistrictData(getActivity(), city.getId());
                }
            }
        });
    }

    @Override
    protected void onViewClicked(View v) {
        // The keyboard is hidden for every click before the click is handled.
        ActivityHelper.hideKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.area_tv:
                showUploadProgress();
                AddressControl.INSTANCE.getProCityData(getActivity());
                break;
            case R.id.bar_right_tv:
                showUploadProgress();
                //保存信息，获取填写的信息
                addressInfo.setVersionCode(nameEt.getText().toString());
                addressInfo.setUpdateTime(phoneEt.getText().toString());
                addressInfo.setSignature(addressEt.getText().toString());
                // parentInfo is passed unchanged. It is updated locally only in onResult, after a
                // success result.
                ParentInfoControl.INSTANCE.updateShipAddress(getContext(), addressInfo, parentInfo);
                break;
        }
    }
}
