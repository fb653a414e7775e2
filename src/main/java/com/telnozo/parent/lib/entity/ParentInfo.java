/*
 * The parent's profile as plain string fields: phone, nickname, avatar url and birthday; a home
 * region of province, city and district, each as a name plus an id; and a second set made of
 * shipName, shipMobile, an addr-prefixed province, city and district, and addrDetail. Every field
 * starts as empty rather than null, and every field but headUrl has a setter, so the avatar url
 * can only be read. No serialVersionUID is declared, so Java derives one from the class shape, and
 * adding or removing a field changes it.
 */
package com.telnozo.parent.lib.entity;

import java.io.Serializable;

/**
 * The parent's profile, as the server sends it (userInfo) and as screens hand it on in extras.
 */
public class ParentInfo implements Serializable {

    /**
     * Stands apart from shipMobile below; the two numbers are stored and changed separately.
     */
    private String phoneNum = "";
    private String nickName = "";
    private String headUrl = "";
    private String birthDay = "";
    /**
     * Each region level pairs a display name with an id, both strings. Setting one does not touch
     * the other, so a change of region must set the name and the id together; for example, a new
     * city needs setCityName and setCityId.
     */
    private String provinceName = "";
    private String provinceId = "";
    private String cityName = "";
    private String cityId = "";
    private String districtName = "";
    private String districtId = "";
    /**
     * This starts the second group. Its name and mobile are independent of nickName and phoneNum,
     * and the addr fields below hold their own region, separate from provinceName through
     * districtId.
     */
    private String shipName = "";
    private String shipMobile = "";
    private String addrProvinceName = "";
    private String addrProvinceId = "";
    private String addrCityName = "";
    private String addrCityId = "";
    private String addrDistrictName = "";
    private String addrDistrictId = "";
    /**
     * Free text beneath the district; it is the only addr field with no id partner.
     */
    private String addrDetail = "";

    /**
     * Getters return the fields as stored, so a field never set reads as an empty string unless a
     * setter was given null.
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getShipName() {
        return shipName;
    }

    public String getShipMobile() {
        return shipMobile;
    }

    public String getAddrProvinceName() {
        return addrProvinceName;
    }

    public String getAddrProvinceId() {
        return addrProvinceId;
    }

    public String getAddrCityName() {
        return addrCityName;
    }

    public String getAddrCityId() {
        return addrCityId;
    }

    public String getAddrDistrictName() {
        return addrDistrictName;
    }

    public String getAddrDistrictId() {
        return addrDistrictId;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    /**
     * Setters only store the value: none trims it, checks its format or rejects null, so passing
     * null replaces the empty default.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public void setShipMobile(String shipMobile) {
        this.shipMobile = shipMobile;
    }

    public void setAddrProvinceName(String addrProvinceName) {
        this.addrProvinceName = addrProvinceName;
    }

    public void setAddrProvinceId(String addrProvinceId) {
        this.addrProvinceId = addrProvinceId;
    }

    public void setAddrCityName(String addrCityName) {
        this.addrCityName = addrCityName;
    }

    public void setAddrCityId(String addrCityId) {
        this.addrCityId = addrCityId;
    }

    public void setAddrDistrictName(String addrDistrictName) {
        this.addrDistrictName = addrDistrictName;
    }

    public void setAddrDistrictId(String addrDistrictId) {
        this.addrDistrictId = addrDistrictId;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }
}
