// Stand-in for the city picker library's JDCityConfig (not served here): which levels the picker
// shows.
package com.lljjcoder.style.cityjd;

public class JDCityConfig {

    public enum ShowType {
        PRO_CITY, PRO_CITY_DIS
    }

    private ShowType showType = ShowType.PRO_CITY_DIS;

    /** Sets the levels shown. */
    public void b(ShowType showType) {
        this.showType = showType;
    }

    public ShowType getShowType() {
        return showType;
    }

    /** Builder. */
    public static class a {

        /** Builds the config: province, city and district. */
        public JDCityConfig a() {
            return new JDCityConfig();
        }
    }
}
