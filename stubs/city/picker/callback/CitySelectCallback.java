// Stand-in for the city picker library's selection callback (not served here): the same listener
// as OnCitySelectListener, under the name ParentInfoActivity uses.
package city.picker.callback;

import common.city.listener.OnCitySelectListener;

public interface CitySelectCallback extends OnCitySelectListener {
}
