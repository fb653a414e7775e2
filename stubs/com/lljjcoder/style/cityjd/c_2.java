// Stand-in for the city picker library's JD-style picker (not served here): a dialog listing the
// provinces the app hands it, then the chosen province's cities, then the districts the app
// fetches for the chosen city.
package com.lljjcoder.style.cityjd;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import common.city.listener.OnCitySelectListener;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private JDCityConfig config = new JDCityConfig.a().a();
    private OnCitySelectListener listener;
    private List<ProvinceBean> provinces = new ArrayList<>();
    private ProvinceBean province;
    private CityBean city;
    private AlertDialog dialog;
    private TextView pathText;
    private ArrayAdapter<Object> adapter;

    /** Sets the config: whether districts are picked after the city. */
    public void C(JDCityConfig config) {
        this.config = config;
    }

    /** Sets the listener told of the choice. */
    public void D(OnCitySelectListener listener) {
        this.listener = listener;
    }

    /** Sets the provinces, each with its cities, that the next F shows. */
    public void y(Context context, List<ProvinceBean> provinces) {
        this.provinces = provinces != null ? provinces : new ArrayList<ProvinceBean>();
    }

    /** Shows the picker at the province list. */
    public void F(Context context) {
        province = null;
        city = null;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        pathText = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        pathText.setPadding(padding, padding, padding, 0);
        layout.addView(pathText);
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> pick(adapter.getItem(position)));
        layout.addView(listView);
        dialog = new AlertDialog.Builder(context).setView(layout).create();
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        show(provinces);
        dialog.show();
    }

    /** Shows the districts of the chosen city; with none, the city is the choice. */
    public void H(Context context, List<DistrictBean> districts) {
        if (dialog == null || !dialog.isShowing() || city == null) {
            return;
        }
        if (districts == null || districts.isEmpty()) {
            select(null);
        } else {
            show(districts);
        }
    }

    private void pick(Object item) {
        if (item instanceof ProvinceBean) {
            province = (ProvinceBean) item;
            List<CityBean> cities = province.getCityList();
            if (cities == null || cities.isEmpty()) {
                select(null);
            } else {
                show(cities);
            }
        } else if (item instanceof CityBean) {
            city = (CityBean) item;
            if (config.getShowType() == JDCityConfig.ShowType.PRO_CITY) {
                select(null);
            } else {
                showPath();
                if (listener != null) {
                    listener.onSelectedNext(province, city);
                }
            }
        } else if (item instanceof DistrictBean) {
            select((DistrictBean) item);
        }
    }

    private void show(List<?> items) {
        adapter.clear();
        adapter.addAll(items);
        showPath();
    }

    private void showPath() {
        pathText.setText((province == null ? "" : province.getName()) + (city == null ? "" : " " + city.getName()));
    }

    private void select(DistrictBean district) {
        dialog.dismiss();
        if (listener != null) {
            listener.onSelected(province, city, district);
        }
    }
}
