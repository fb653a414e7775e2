// Stand-in for the city picker library's DistrictBean (not served here): a district of a city,
// as the server's district list gives them.
package com.lljjcoder.bean;

public class DistrictBean {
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
