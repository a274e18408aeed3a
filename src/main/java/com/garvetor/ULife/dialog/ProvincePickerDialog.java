/*
 * Shows a bottom sheet with three cascading wheels for province, city and county, filled from the
 * Province list passed in. Choosing a province reloads the city wheel and then the county wheel
 * from the first city, and choosing a city reloads the county wheel. A wheel is hidden when its
 * list is empty. The confirm button reads visibility to decide what to report: the selected model
 * objects of visible wheels, with null for hidden ones. selectArea presets the wheels by text, and
 * the getters read the current items directly.
 */
package com.garvetor.ULife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.garvetor.ULife.R;
import com.garvetor.ULife.model.Province;

import java.util.List;

public class ProvincePickerDialog extends Dialog{
    public interface OnAreaSelectedListener{
        void onAreaSelected(Province province, Province.City city, Province.County county);
    }

    /**
     * Each lower wheel is filled from the item chosen in the wheel above it by the listeners, the
     * constructor and selectArea.
     */
    private WheelPicker provincePicker, cityPicker, countyPicker;
    private OnAreaSelectedListener listener;

    public ProvincePickerDialog(Context context, List<Province> areas, OnAreaSelectedListener listener) {
        super(context, R.style.BottomListDialog);

        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.dialog_area, null, false);
        root.setMinimumWidth(10000);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(wl);

        setContentView(root);

        // 找到其中的Picker视图
        provincePicker = (WheelPicker) root.findViewById(R.id.wheel_province);
        cityPicker = (WheelPicker) root.findViewById(R.id.wheel_city);
        countyPicker = (WheelPicker) root.findViewById(R.id.wheel_county);

        // 设置省构造的数据源为省份列表
        provincePicker.setData(areas);

        // The constructor checks for empty lists and hides a wheel that has none, but it still
        // needs areas to hold at least one province.
        List<Province.City> cities = areas.get(0).cities;
        if(cities.size() != 0){
            // 设置市构造的数据源为市列表
            cityPicker.setData(cities);
            cityPicker.setVisibility(View.VISIBLE);

            List<Province.County> counties = cities.get(0).counties;
            if(counties.size() != 0){
                countyPicker.setData(counties);
                countyPicker.setVisibility(View.VISIBLE);
            }else countyPicker.setVisibility(View.INVISIBLE);

        }else cityPicker.setVisibility(View.INVISIBLE);

        // Reloads cities and counties for the new province and resets both to position 0. For
        // example, a province whose first city has no counties shows the city wheel and hides the
        // county wheel.
        provincePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                Province province = (Province) data;
                List<Province.City> cities = province.cities;
                if (cities.size() != 0) {
                    cityPicker.setData(cities);
                    cityPicker.setVisibility(View.VISIBLE);
                    cityPicker.setSelectedItemPosition(0);
                    List<Province.County> counties = cities.get(0).counties;
                    if(counties.size() != 0){
                        countyPicker.setData(counties);
                        countyPicker.setVisibility(View.VISIBLE);
                        countyPicker.setSelectedItemPosition(0);
                    }else countyPicker.setVisibility(View.INVISIBLE);
                } else {
                    cityPicker.setVisibility(View.INVISIBLE);
                    countyPicker.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Only the county wheel depends on a city, so this listener leaves the city and province
        // wheels alone.
        cityPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                Province.City city = (Province.City) data;
                List<Province.County> counties = city.counties;
                if(counties.size() != 0){
                    countyPicker.setData(counties);
                    countyPicker.setVisibility(View.VISIBLE);
                    countyPicker.setSelectedItemPosition(0);
                }else countyPicker.setVisibility(View.INVISIBLE);
            }
        });

        root.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ProvincePickerDialog.this.listener != null){
                    // Confirm passes the model objects themselves, not their text. Hidden wheels
                    // yield null, and a county is read only when the city wheel is visible.
                    Province province = (Province) selectedItemOf(provincePicker);
                    Province.City city = null;
                    Province.County county = null;
                    if(cityPicker.getVisibility() == View.VISIBLE) {
                        city = (Province.City) selectedItemOf(cityPicker);
                        if(countyPicker.getVisibility() == View.VISIBLE){
                            county = (Province.County) selectedItemOf(countyPicker);
                        }
                    }
                    ProvincePickerDialog.this.listener.onAreaSelected(province, city, county);
                }
                ProvincePickerDialog.this.dismiss();
            }
        });
        root.findViewById(R.id.v_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns the raw item at the current position; the casts at its callers assume each wheel
     * holds only its own model type.
     */
    private Object selectedItemOf(WheelPicker picker){
        return picker.getData().get(picker.getCurrentItemPosition());
    }

    /**
     * Matches each level by toString(). An unmatched provinceName changes nothing. An empty or
     * null cityName hides both lower wheels, and an empty countyName hides only the county wheel.
     * An unmatched cityName selects the first city and hides the county wheel.
     */
    public void selectArea(String provinceName, String cityName, String countyName){
        List<Province> provinceList = provincePicker.getData();
        for(int i = 0; i < provinceList.size(); i++){
            Province province = provinceList.get(i);
            if(province.toString().equals(provinceName)){
                provincePicker.setSelectedItemPosition(i);
                if(!TextUtils.isEmpty(cityName)){
                    cityPicker.setVisibility(View.VISIBLE);
                    List<Province.City> cities = province.cities;
                    cityPicker.setData(cities);
                    // An unmatched city leaves the first city selected and the county wheel hidden.
                    cityPicker.setSelectedItemPosition(0);
                    countyPicker.setVisibility(View.INVISIBLE);
                    // For example, when cityName matches the third city, position 2 is selected,
                    // and the county wheel is shown again only if countyName is non-empty.
                    for(int j = 0; j < cities.size(); j++){
                        Province.City city = cities.get(j);
                        if(city.toString().equals(cityName)){
                            cityPicker.setSelectedItemPosition(j);
                            if(!TextUtils.isEmpty(countyName)){
                                countyPicker.setVisibility(View.VISIBLE);
                                List<Province.County> counties = city.counties;
                                countyPicker.setData(counties);
                                // There is no break, so the last county whose text matches wins;
                                // no match leaves the county wheel visible at whatever position
                                // setData gave it.
                                for(int k = 0; k < counties.size(); k++){
                                    Province.County county = counties.get(k);
                                    if(county.toString().equals(countyName))
                                        countyPicker.setSelectedItemPosition(k);
                                }
                            }else countyPicker.setVisibility(View.INVISIBLE);
                            break;
                        }
                    }
                }else{
                    cityPicker.setVisibility(View.INVISIBLE);
                    countyPicker.setVisibility(View.INVISIBLE);
                }
                // Only the first matching province is used; later ones with the same text are
                // ignored.
                break;
            }
        }
    }

    /**
     * These getters read each wheel whatever its visibility, so a hidden city or county wheel
     * still yields the item at its current position in its last data, which may belong to an
     * earlier province.
     */
    public Province getSelectedProvince(){
        return (Province) provincePicker.getData().get(provincePicker.getCurrentItemPosition());
    }

    public Province.City getSelectedCity(){
        return (Province.City) cityPicker.getData().get(cityPicker.getCurrentItemPosition());
    }

    public Province.County getSelectedCounty(){
        return (Province.County) countyPicker.getData().get(countyPicker.getCurrentItemPosition());
    }
}
