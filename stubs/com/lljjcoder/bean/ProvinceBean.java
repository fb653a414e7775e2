// Stand-in for the city picker library's ProvinceBean (not served here): a province and its
// cities, as the server's province list gives them.
package com.lljjcoder.bean;

import java.util.ArrayList;

public class ProvinceBean {
    private String id;
    private String name;
    private ArrayList<CityBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
