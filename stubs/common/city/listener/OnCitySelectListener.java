// Stand-in for the city picker library's selection listener (not served here): told of the chosen
// region, of a chosen city whose districts are still to come, and of a cancel.
package common.city.listener;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCitySelectListener {

    /** The final choice; district is null when districts are not shown or the city has none. */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();

    /** A city was chosen; the picker waits for its districts (c_2.H). */
    void onSelectedNext(ProvinceBean province, CityBean city);
}
