// Stand-in for the city picker library's CityBean (not served here): a city.
package com.lljjcoder.bean;

public class CityBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
