/*
 * Lets a parent view and edit their profile: avatar, nickname, phone, birthday, region and
 * shipping address. Clicks on the views bound in initViews reach setWidgetClick, which opens
 * editor screens for results 1000 and 1001, shows the date picker, starts the region picker or the
 * avatar permission flow, or logs out. Changes are sent through the ParentInfoControl,
 * AddressControl and StudentInfoControl singletons. Their replies come back as NamePair values in
 * onResult, which is reached only after refreshData makes this activity their result listener. A
 * reply whose second value equals C10005 leaves the screen and parentInfo unchanged; any other
 * reply is applied.
 */
package com.telnozo.parent.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.c_2;
import com.squareup.picasso.Picasso;
import com.telnozo.base.util.DateUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.lib.datepicker.DateFormatter;
import com.telnozo.lib.datepicker.DatePicker2;
import com.telnozo.parent.R;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.network.ActivityHelper;
import com.telnozo.parent.entity.BottomMenuItem;
import com.telnozo.parent.enumtype.HeadFileType;
import com.telnozo.parent.util.ImagePickHelper;
import com.telnozo.parent.lib.control.AddressControl;
import com.telnozo.parent.lib.control.ParentInfoControl;
import com.telnozo.parent.lib.control.StudentInfoControl;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.lib.entity.ParentInfo;
import com.telnozo.parent.lib.entity.WebEntry;
import com.telnozo.parent.listener.MenuItemClickListener;
import com.telnozo.parent.widget.BottomMenuFragment;
import com.telnozo.parent.widget.CircleTransform;
import com.yalantis.ucrop.UCrop;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import city.picker.callback.CitySelectCallback;

public class ParentInfoActivity extends BaseActivity {

    private final String tag = ParentInfoActivity.class.getSimpleName();
    ImageView headImage;
    TextView nickNameText;
    TextView phoneText;
    TextView birthdayText;
    TextView cityText;
    TextView addressText;
    TextView logoutText;

    /**
     * Starts as an empty profile, so the display code in initListeners has an object when the
     * launching intent carries no extras. It is replaced by the profile from the intent and again
     * by each editor result.
     */
    ParentInfo parentInfo = new ParentInfo();
    /**
     * Created and configured in initListeners; onResult passes it the province and district lists
     * parsed from AddressControl replies.
     */
    c_2 cityPicker;
    /**
     * Besides configuring the picker, onSelected checks it to decide whether the district line
     * goes into the debug log.
     */
    public JDCityConfig.ShowType showType = JDCityConfig.ShowType.PRO_CITY_DIS;
    private JDCityConfig cityConfig = new JDCityConfig.a().a();

    //底部弹窗菜单fragment
    private BottomMenuFragment bottomMenu;
    /**
     * Computed once when the activity object is built, and used as the latest selectable date of
     * the birthday picker for as long as this screen lives.
     */
    private final String nowText = DateUtil.formatNow(
            "yyyy-MM-dd HH:mm");
    private DatePicker2 datePicker;
    /**
     * Date the birthday picker opens on each time the birthday row is tapped; a pick does not
     * change it.
     */
    private String defaultBirthday = "1990-01-01";
    /**
     * Holds the last picked date; onResult copies it to the label and parentInfo only after the
     * server accepts the update.
     */
    private String birthdayValue = "";
    /**
     * Working copy of the region in WebEntry slots: title and url hold the province name and id,
     * icon and description the city name and id, group and flag the district name and id. It is
     * seeded from parentInfo in initListeners, so a pick that leaves a level null keeps the old
     * value for that level.
     */
    WebEntry addressBean = new WebEntry();

    /**
     * Shows the avatar source menu; it is reached only after the camera and storage permissions
     * are granted. The fragment is created once and reused, but its two items are rebuilt on every
     * call. The fragment must exist before the items are built, because each item's listener is
     * constructed with it.
     */
    private void showBottomMenu() {
        if (bottomMenu == null) {
            bottomMenu = new BottomMenuFragment();
        }
        List<BottomMenuItem> menuItems = new ArrayList<>();
        BottomMenuItem menuItem1 = new BottomMenuItem();
        BottomMenuItem menuItem2 = new BottomMenuItem();

        menuItem1.setText(getString(R.string.picture))
                .setStyle("COMMON")
                .setBaseMenuItemOnClickListener(new MenuItemClickListener(bottomMenu,
                        menuItem1) {
                    @Override
                    public void onMenuItemClick(View v,
                                                BottomMenuItem menuItem) {
                        //选择图片
                        ImagePickHelper.pickImage(ParentInfoActivity.this);
                    }
                });
        menuItem2.setText(getString(R.string.take_photo))
                .setStyle("COMMON")
                .setBaseMenuItemOnClickListener(new MenuItemClickListener(bottomMenu,
                        menuItem2) {
                    @Override
                    public void onMenuItemClick(View v,
                                                BottomMenuItem menuItem) {
                        //拍照
                        ImagePickHelper.takePhoto(ParentInfoActivity.this);
                    }
                });
        menuItems.add(menuItem1);
        menuItems.add(menuItem2);
        bottomMenu.setMenuItems(menuItems);
        bottomMenu.show(getFragmentManager(), "BottomMenuFragment");
    }

    /**
     * Builds the birthday picker, called once at the end of initListeners; the birthday row click
     * calls show on it, so that click depends on this having run. Dates range from 1923-01-01
     * 00:00 to nowText, with precise time turned off. A selected timestamp is formatted into
     * birthdayValue, a progress dialog is shown, and the date is sent with parentInfo. The label
     * is not touched until the reply reaches onResult.
     */
    private void showDatePicker() {

        datePicker = new DatePicker2(this, new DatePicker2.DateSelectListener() {

            @Override
            public void onDateSelected(long timestamp) {
                birthdayValue = DateFormatter.format(timestamp, false);
                showUploadProgress();
                ParentInfoControl.INSTANCE.updateUserBirth(ParentInfoActivity.this, birthdayValue, parentInfo);
            }
        }, "1923-01-01 00:00", nowText);

        datePicker.setScrollLoop(true);
        datePicker.setCanShowPreciseTime(false);
        //设置标题是否显示
        datePicker.setShowTitle(true);

        datePicker.setCanceledOnTouchOutside(true);

    }

    /**
     * Requests camera and external storage read access at runtime through AndPermission. The
     * source menu appears only when access is granted; otherwise a long toast reports the missing
     * permission and nothing else happens.
     */
    private void requestPhotoPermissions() {

        com.yanzhenjie.permission.AndPermission.with(this).runtime()
                .permission(
                        // 这里可以选择单个权限，也可以是一组权限。
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        // 权限被允许

                        //底部弹窗
                        showBottomMenu();
                    }
                }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> deniedPermissions) {

                // 权限被拒绝。
                Toast.makeText(ParentInfoActivity.this, getString(R.string.no_permission), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Uploads through StudentInfoControl, passing the PARENT head file type. onActivityResult has
     * already put the cropped image on screen, so the new avatar shows before the upload finishes.
     */
    private void uploadAvatar(String filePath) {
        LogUtil.logError(tag, "上传头像到服务器:" + filePath);
        StudentInfoControl.INSTANCE.uploadStudentAvatar(this, filePath, HeadFileType.PARENT.getType());
    }


    /**
     * The progress dialog is dismissed first for every result, including results that no branch
     * below matches. Each branch compares the NamePair's first value with a control's code. The
     * second value is either C10005 or, for the two address codes, a JSON array.
     */
    @Override
    public void onResult(Object result) {
        LogUtil.logError(tag, "uiCallBack()");
        dismissUploadProgress();
        if (result instanceof NamePair) {
            NamePair pair = (NamePair) result;
            if (pair.getFirst() == ParentInfoControl.INSTANCE.userBirthCode) {
                // The picked date is shown and copied into parentInfo only once the update is
                // accepted, so the profile later passed to editor screens carries it.
                if (!TextUtils.equals("C10005", pair.getSecond())) {
                    birthdayText.setText(birthdayValue);
                    parentInfo.setBirthDay(birthdayValue);
                }
            } else if (pair.getFirst() == ParentInfoControl.INSTANCE.userCityCode) {

                if (!TextUtils.equals("C10005", pair.getSecond())) {
                    // Joins the province, city and district names with single spaces, the same
                    // format initListeners uses; for example, names P, C and D show as "P C D".
                    // addressBean already holds the picked values, so only the label and
                    // parentInfo wait for this reply.
                    cityText.setText(addressBean.getTitle() + " " + addressBean.getIcon() + " " + addressBean.getGroup());
                    parentInfo.setProvinceName(addressBean.getTitle());
                    parentInfo.setProvinceId(addressBean.getUrl());
                    parentInfo.setCityName(addressBean.getIcon());
                    parentInfo.setCityId(addressBean.getDescription());
                    parentInfo.setDistrictName(addressBean.getGroup());
                    parentInfo.setDistrictId(addressBean.getFlag());
                }
            } else if (pair.getFirst() == AddressControl.INSTANCE.getProCityCode) {
                if (!TextUtils.equals("C10005", pair.getSecond())) {
                    // Gson needs the TypeToken to keep the element type through erasure; with a
                    // plain ArrayList class the elements would come back as maps instead of
                    // ProvinceBean objects.
                    Type listType = new TypeToken<ArrayList<ProvinceBean>>() {
                    }.getType();
                    ArrayList<ProvinceBean> provinces = new Gson().fromJson(pair.getSecond(), listType);
                    // Runs only for a non-C10005 reply; the parsed provinces and this activity are
                    // passed to cityPicker.
                    cityPicker.y(this, provinces);
                    cityPicker.F(this);
                }
            } else if (pair.getFirst() == AddressControl.INSTANCE.getDistrictCode) {
                if (!TextUtils.equals("C10005", pair.getSecond())) {
                    Type listType = new TypeToken<ArrayList<DistrictBean>>() {
                    }.getType();
                    // District list for the city chosen in onSelectedNext, parsed the same way as
                    // the provinces.
                    ArrayList<DistrictBean> districts = new Gson().fromJson(pair.getSecond(), listType);
                    cityPicker.H(this, districts);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.parent_info_activity;
    }

    @Override
    public void initViews() {
        headImage = findViewById(R.id.parent_head);
        nickNameText = findViewById(R.id.nick_name_tv);
        phoneText = findViewById(R.id.phone_tv);
        birthdayText = findViewById(R.id.birthday_tv);
        cityText = findViewById(R.id.city_tv);
        addressText = findViewById(R.id.address_tv);
        logoutText = findViewById(R.id.login_out_tv);
    }

    @Override
    public void initData() {
        // Makes this activity the click listener of the four arrow rows, the avatar and the logout
        // text; setWidgetClick tells them apart by view id.
        findViewById(R.id.nick_name_arrow).setOnClickListener(this);
        findViewById(R.id.birthday_arrow).setOnClickListener(this);
        findViewById(R.id.city_arrow).setOnClickListener(this);
        findViewById(R.id.address_arrow).setOnClickListener(this);
        headImage.setOnClickListener(this);
        logoutText.setOnClickListener(this);
    }

    /**
     * Makes this activity the result listener of all three control singletons; without this, none
     * of the requests started here reach onResult.
     */
    @Override
    public void refreshData() {
        StudentInfoControl.INSTANCE.setResultListener(this);
        ParentInfoControl.INSTANCE.setResultListener(this);
        AddressControl.INSTANCE.setResultListener(this);
    }

    @Override
    public void setWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.nick_name_arrow:
                // Opens the editor with request code 1000 and the current parentInfo;
                // onActivityResult reads the edited profile back under the same code.
                ActivityHelper.startActivityForResultWithParam(this, DetailFragmentActivity.class, 1000, getString(R.string.modify_nick_name), parentInfo);
                break;
            case R.id.birthday_arrow:
                LogUtil.logDebug(tag, "mTimerPicker show");
                datePicker.show(defaultBirthday);
                break;
            case R.id.city_arrow:
                // Shows progress and requests the province list; cityPicker is fed from onResult
                // when the reply arrives.
                showUploadProgress();
                AddressControl.INSTANCE.getProCityData(this);
                break;
            case R.id.address_arrow:
                ActivityHelper.startActivityForResultWithParam(this, DetailFragmentActivity.class, 1001, getString(R.string.shipping_address), parentInfo);
                break;
            case R.id.parent_head:
                requestPhotoPermissions();
                break;
            case R.id.login_out_tv:

                // The text is disabled first so a second tap cannot start another login screen.
                // The stored account phone is then cleared, and the task flags drop every activity
                // in the current task, so Back cannot return here.
                logoutText.setEnabled(false);
                CommonPrefs.setAccountPhone(this, "");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    @Override
    public void initListeners() {

        setBarTitleText(getString(R.string.user_info));
        // The launching screen passes the profile as a Serializable under the key activityParame.
        // Its region names and ids are then copied into addressBean, so a later partial pick in
        // the city picker keeps the rest.
        Bundle bundle = getIntent().getExtras();
        LogUtil.logDebug(tag, "bundle:" + bundle);
        if (bundle != null) {
            parentInfo = (ParentInfo) bundle.getSerializable("activityParame");
            LogUtil.logDebug(tag, "parentInfo:" + parentInfo);
            if (parentInfo != null) {
                addressBean.setTitle(parentInfo.getProvinceName());
                addressBean.setUrl(parentInfo.getProvinceId());
                addressBean.setIcon(parentInfo.getCityName());
                addressBean.setDescription(parentInfo.getCityId());
                addressBean.setGroup(parentInfo.getDistrictName());
                addressBean.setFlag(parentInfo.getDistrictId());
            }
        }

        LogUtil.logDebug(tag, "parentInfo:" + JsonUtil.toJson2(parentInfo));
        // Falls back to the phone saved in CommonPrefs when the profile has none.
        if (TextUtils.isEmpty(parentInfo.getPhoneNum())) {
            phoneText.setText(CommonPrefs.getAccountPhone(this));
        } else {
            phoneText.setText(parentInfo.getPhoneNum());
        }

        if (TextUtils.isEmpty(parentInfo.getNickName())) {
            nickNameText.setText(getString(R.string.wait_edit));
        } else {
            nickNameText.setText(parentInfo.getNickName());
        }
        if (TextUtils.isEmpty(parentInfo.getBirthDay())) {
            birthdayText.setText(getString(R.string.wait_edit));
        } else {
            birthdayText.setText(parentInfo.getBirthDay());
        }
        // The region row shows the wait_edit text only when the city name is empty. Otherwise it
        // shows the province, city and district names joined by spaces.
        if (TextUtils.isEmpty(parentInfo.getCityName())) {
            cityText.setText(getString(R.string.wait_edit));
        } else {
            cityText.setText(parentInfo.getProvinceName() + " " + parentInfo.getCityName() + " " + parentInfo.getDistrictName());
        }
        // The address row shows the wait_edit text if any of ship name, ship mobile, district name
        // or detail is empty, and is blank otherwise; the same check is repeated for result 1001.
        if (TextUtils.isEmpty(parentInfo.getShipName()) || TextUtils.isEmpty(parentInfo.getShipMobile())
                || TextUtils.isEmpty(parentInfo.getAddrDistrictName()) || TextUtils.isEmpty(parentInfo.getAddrDetail())) {
            addressText.setText(getString(R.string.wait_edit));
        } else {
            addressText.setText("");
        }

        // Without a head URL the bundled default image is set. With one, Picasso loads the URL
        // with that image as placeholder and applies CircleTransform.
        if (TextUtils.isEmpty(parentInfo.getHeadUrl())) {
            headImage.setImageResource(R.mipmap.parent_head);
        } else {
            Picasso.with(this).load(parentInfo.getHeadUrl()).placeholder(R.mipmap.parent_head)
                    .transform(new CircleTransform()).into(headImage);
        }

        // The picker gets its show type through the config before the selection callback is
        // attached.
        cityPicker = new c_2();
        //设置配置
        cityConfig.b(showType);
        cityPicker.C(cityConfig);

        cityPicker.D(new CitySelectCallback() {
            @Override
            public void onCancel() {
            }

            // Copies each non-null level into addressBean and keeps the earlier values for null
            // levels. It then shows progress and sends the whole region; the label and parentInfo
            // wait for the userCityCode reply. The tip strings only feed the debug log.
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                String tipProvince = null, tipCity = null, tipDistrict = null;
                //省份
                if (province != null) {
                    tipProvince = "name:  " + province.getName() + "   id:  " + province.getId();
                    addressBean.setTitle(province.getName());
                    addressBean.setUrl(province.getId());
                }
                if (city != null) {

                    tipCity = "name:  " + city.getName() + "   id:  " + city.getId();
                    addressBean.setIcon(city.getName());
                    addressBean.setDescription(city.getId());
                }
                //地区
                if (district != null) {
                    tipDistrict = "name:  " + district.getName() + "   id:  " + district.getId();
                    addressBean.setGroup(district.getName());
                    addressBean.setFlag(district.getId());
                }

                showUploadProgress();
                ParentInfoControl.INSTANCE.updateUserCity(ParentInfoActivity.this, addressBean, parentInfo);
                if (showType == JDCityConfig.ShowType.PRO_CITY_DIS) {
                    LogUtil.logDebug(tag, "城市选择结果：\n" + tipProvince + "\n" + tipCity + "\n" + tipDistrict);
                } else {
                    LogUtil.logDebug(tag, "城市选择结果：\n" + tipProvince + "\n" + tipCity + "\n");
                }

            }

            // Requests districts only when both province and city are non-null, using the city's
            // id; the reply goes to cityPicker in onResult.
            @Override
            public void onSelectedNext(ProvinceBean province, CityBean city) {
                LogUtil.logDebug(tag, "onSelectedNext  province:" + province + "  city:" + city);
                if (province != null && city != null) {
                    showUploadProgress();
                    AddressControl.INSTANCE.getDistrictData(ParentInfoActivity.this, city.getId());
                }
            }
        });
        showDatePicker();
    }

    /**
     * Chains the avatar flow. Code 5001 crops the file at ImagePickHelper.cameraImageUri, code
     * 5002 crops the URI returned in data, and a successful crop shows and uploads the image.
     * Codes 1000 and 1001 bring back the profile edited in DetailFragmentActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logError(tag, "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
        switch (requestCode) {

            // 裁剪结果
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    Uri resultUri = UCrop.getOutput(data);
                    // The image is shown before the upload starts, so the new avatar appears at
                    // once.
                    Picasso.with(ParentInfoActivity.this).load(resultUri).placeholder(R.mipmap.parent_head).transform(new CircleTransform()).into(headImage);
                    uploadAvatar(ImagePickHelper.getFilePath(resultUri, this));
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(data);
                }
                break;
            case UCrop.RESULT_ERROR:
                UCrop.getError(data);
                break;
            // 拍照
            case 5001:
                if (resultCode == RESULT_OK) {

                    // Uses the URI kept in ImagePickHelper rather than anything in data.
                    ImagePickHelper.startCrop(ImagePickHelper.cameraImageUri, this);
                }

                break;
            // 相册选图
            case 5002:
                if (resultCode == RESULT_OK) {
                    Uri imgUri = data.getData();
                    //裁剪
                    ImagePickHelper.startCrop(imgUri, this);
                }
                break;
            case 1000:
                LogUtil.logDebug(tag, "data:" + data);
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    LogUtil.logDebug(tag, "bundle:" + bundle);
                    if (bundle != null) {
                        LogUtil.logDebug(tag, "parentInfo:" + JsonUtil.toJson2(parentInfo));
                        // The returned profile replaces parentInfo entirely, but only the nickname
                        // label is refreshed here.
                        parentInfo = (ParentInfo) bundle.getSerializable("activityParame");
                        nickNameText.setText(parentInfo.getNickName());
                    }
                }
                break;
            case 1001:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {

                        // Replaces parentInfo with the editor's copy and reruns the shipping
                        // address completeness check from initListeners.
                        parentInfo = (ParentInfo) bundle.getSerializable("activityParame");
                        if (TextUtils.isEmpty(parentInfo.getShipName()) || TextUtils.isEmpty(parentInfo.getShipMobile())
                                || TextUtils.isEmpty(parentInfo.getAddrDistrictName()) || TextUtils.isEmpty(parentInfo.getAddrDetail())) {
                            addressText.setText(getString(R.string.wait_edit));
                        } else {
                            addressText.setText("");
                        }
                    }
                }

                break;
            default:
                break;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public int getStatusBarStyle() {
        return 1;
    }
}
