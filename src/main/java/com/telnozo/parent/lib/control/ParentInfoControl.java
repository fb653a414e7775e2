/*
 * Updates the parent's profile through one request that sends the full record: nickname, birthday,
 * home city and shipping address. Each public method copies every field from the supplied
 * ParentInfo except the part being changed, which it takes from its own argument. As a result the
 * server receives the current values for everything else. The reply goes to the single listener as
 * a NamePair tagged with the caller's code. A failure shows a long toast and delivers the fixed
 * second value C10005 instead of the message.
 */
package com.telnozo.parent.lib.control;

import android.content.Context;
import android.widget.Toast;

import app.callback.ResultCallback;

import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.client.HttpManager;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.network.ParentEncryptedCallback;
import com.telnozo.parent.network.UrlBuilder;
import com.telnozo.parent.lib.entity.AppEntry;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.lib.entity.ParentInfo;
import com.telnozo.parent.lib.entity.WebEntry;

/**
 * 家长个人信息更新
 */
public enum ParentInfoControl {
    INSTANCE;
    /**
     * Tags for NamePair.first. userBirthCode and userCityCode each belong to one update method,
     * and userInfoDataCode belongs to the other two.
     */
    public final String userInfoDataCode = "userInfoDataCode";
    public final String userBirthCode = "userBirthCode";
    public final String userCityCode = "userCityCode";
    private final String TAG = ParentInfoControl.class.getSimpleName();
    /**
     * One listener shared by all callers and read when each reply arrives. When it is null,
     * results are dropped after any failure toast.
     */
    ResultCallback mCallback;

    public void setResultListener(ResultCallback callback) {
        mCallback = callback;
    }

    /**
     * This is the private core that every public update calls. Its parameter order must match the
     * argument order in those calls exactly, because all values are Strings and a swapped pair
     * still compiles. resultCode is only echoed back in NamePair.first.
     */
    private void updateUserInfoData(final Context context, final String nickName, final String birth, final String province, final String provinceId, final String city, final String cityId, final String district, final String districtId, final String shipName, final String shipMobile, final String addrProvinceName, final String addrProvinceId, final String addrCityName, final String addrCityId, final String addrDistrictName, final String addrDistrictId, final String addrDetail, final String resultCode) {
        try {
            // Null values pass straight through to addParam without a check. The account phone and
            // device id are read from storage and the device, not from the arguments.
            HttpManager.get().setUrl(UrlBuilder.buildUrl(context, "user/updateUserInfo"))
                    .setTag(ParentInfoControl.this)
                    //更新昵称
                    .addParam("realName", nickName)
                    //更新生日
                    .addParam("birth", birth)
                    //用户城市
                    .addParam("province", province)
                    .addParam("city", city)
                    .addParam("district", district)
                    .addParam("provinceId", provinceId)
                    .addParam("cityId", cityId)
                    .addParam("districtId", districtId)
                    //收货地址
                    .addParam("shipName", shipName)
                    .addParam("shipMobile", shipMobile)
                    .addParam("shipProvince", addrProvinceName)
                    .addParam("shipCity", addrCityName)
                    .addParam("shipDistrict", addrDistrictName)
                    .addParam("shipProvinceId", addrProvinceId)
                    .addParam("shipCityId", addrCityId)
                    .addParam("shipDistrictId", addrDistrictId)
                    .addParam("shipDetailAddress", addrDetail)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {
                        @Override
                        public void onFailure(String msg, String code) {
                            LogUtil.logDebug(TAG, "updateUserInfoData onOpFail2 msg:" + msg + "  code:" + code);
                            // The toast shows the server message, but the listener below gets only
                            // C10005, so the message text is not passed on.
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            if (mCallback != null) {
                                NamePair namePair = new NamePair();
                                namePair.setFirst(resultCode);
                                namePair.setSecond("C10005");
                                mCallback.onResult(namePair);
                            }
                        }

                        @Override
                        public void onDataReceived(String jsonResult) {
                            LogUtil.logDebug(TAG, "updateUserInfoData result:" + jsonResult + "  resultCode:" + resultCode);
                            if (mCallback != null) {
                                NamePair namePair = new NamePair();
                                namePair.setFirst(resultCode);
                                // Success passes the raw body. Under the same tag the listener
                                // therefore sees either that body or C10005.
                                namePair.setSecond(jsonResult);
                                mCallback.onResult(namePair);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateNickName(Context context, String nickName, ParentInfo parentInfo) {
        // Only nickName is new; the other sixteen values are re-sent from parentInfo. A null
        // parentInfo throws here, outside the try in updateUserInfoData, so the exception reaches
        // the caller.
        updateUserInfoData(context, nickName, parentInfo.getBirthDay(), parentInfo.getProvinceName(), parentInfo.getProvinceId(), parentInfo.getCityName(), parentInfo.getCityId(), parentInfo.getDistrictName(), parentInfo.getDistrictId(), parentInfo.getShipName(), parentInfo.getShipMobile(), parentInfo.getAddrProvinceName(), parentInfo.getAddrProvinceId(), parentInfo.getAddrCityName(), parentInfo.getAddrCityId(), parentInfo.getAddrDistrictName(), parentInfo.getAddrDistrictId(), parentInfo.getAddrDetail(), userInfoDataCode);
    }

    /**
     * A null shipAddress or parentInfo throws while the arguments are evaluated, before the try in
     * updateUserInfoData, so the exception reaches the caller.
     */
    public void updateShipAddress(Context context, AppEntry shipAddress, ParentInfo parentInfo) {
        // Name, birth and the six city fields come from parentInfo. The nine shipping arguments
        // are shipAddress getters, in order: versionCode to shipName, updateTime to shipMobile, and
        // so on up to signature to addrDetail. This reuses userInfoDataCode, so the listener sees
        // the same tag as for a nickname update.
        updateUserInfoData(context, parentInfo.getNickName(), parentInfo.getBirthDay(), parentInfo.getProvinceName(), parentInfo.getProvinceId(), parentInfo.getCityName(), parentInfo.getCityId(), parentInfo.getDistrictName(), parentInfo.getDistrictId(),
                shipAddress.getVersionCode(), shipAddress.getUpdateTime(), shipAddress.getPackageName(), shipAddress.getAppName(), shipAddress.getVersionName(),
                shipAddress.getIconUrl(), shipAddress.getSize(), shipAddress.getMd5(), shipAddress.getSignature(),
                userInfoDataCode);
    }

    public void updateUserBirth(Context context, String birthDay, ParentInfo parentInfo) {
        // Follows the same pattern as updateNickName, with birthDay replacing the stored birthday.
        // The userBirthCode tag lets the listener tell this reply from nickname replies.
        updateUserInfoData(context, parentInfo.getNickName(),
                birthDay, parentInfo.getProvinceName(), parentInfo.getProvinceId(),
                parentInfo.getCityName(), parentInfo.getCityId(), parentInfo.getDistrictName(), parentInfo.getDistrictId(),
                parentInfo.getShipName(), parentInfo.getShipMobile(),
                parentInfo.getAddrProvinceName(), parentInfo.getAddrProvinceId(), parentInfo.getAddrCityName(), parentInfo.getAddrCityId(),
                parentInfo.getAddrDistrictName(), parentInfo.getAddrDistrictId(), parentInfo.getAddrDetail(), userBirthCode);
    }

    public void updateUserCity(Context context, WebEntry cityEntry, ParentInfo parentInfo) {
        // The six city arguments are cityEntry getters, in order: title to province, url to
        // provinceId, icon to city, description to cityId, group to district and flag to
        // districtId. The result is tagged userCityCode.
        updateUserInfoData(context, parentInfo.getNickName(), parentInfo.getBirthDay(),
                cityEntry.getTitle(), cityEntry.getUrl(),
                cityEntry.getIcon(), cityEntry.getDescription(),
                cityEntry.getGroup(), cityEntry.getFlag(),
                parentInfo.getShipName(), parentInfo.getShipMobile(),
                parentInfo.getAddrProvinceName(), parentInfo.getAddrProvinceId(), parentInfo.getAddrCityName(), parentInfo.getAddrCityId(),
                parentInfo.getAddrDistrictName(), parentInfo.getAddrDistrictId(), parentInfo.getAddrDetail(), userCityCode);
    }
}
