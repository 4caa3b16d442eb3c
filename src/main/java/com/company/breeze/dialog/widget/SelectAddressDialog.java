/*
 * Shows two wheels, the left listing the keys of a province-to-cities map and the right the cities
 * of the chosen key, then reports the pair to a listener. setData must supply the map before
 * setUiBeforShow runs, since that is where the province wheel is filled, its first key is picked
 * and that key's cities are loaded. Wheel callbacks keep the province and city fields current and
 * refill the city wheel when the province changes. While a wheel scrolls the confirm button is
 * disabled, and confirming closes the dialog and passes the current pair on.
 */
package com.company.breeze.dialog.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.view.wheelpicker.core.AbstractWheelPicker;
import com.company.breeze.view.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 两个wheelpicker，一个显示省，一个显示市
 */

public class SelectAddressDialog extends BottomBaseDialog<SelectAddressDialog> {

    private TextView cancelTV;
    private TextView positiveTV;
    private WheelCurvedPicker provinceWP;
    private WheelCurvedPicker cityWP;
    /**
     * Pair handed to the listener on confirm; province is set on load and by the province wheel,
     * city only by the city wheel's selection callback, never by setCityData.
     */
    protected String province, city;
    protected OnPositiveClickListener listener;
    /**
     * Province name to its city list; its key iteration order is the order of the province wheel.
     */
    private Map<String, List<String>> mProvinceCityStrs;

    public SelectAddressDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View mView = View.inflate(getContext(), R.layout.layout_dialog_select_address, null);
        cancelTV = mView.findViewById(R.id.tv_cancel);
        positiveTV = mView.findViewById(R.id.tv_positive);
        provinceWP = mView.findViewById(R.id.wp_province);
        cityWP = mView.findViewById(R.id.wp_city);
        return mView;
    }

    @Override
    public void setUiBeforShow() {
        provinceWP.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
            }

            @Override
            public void onWheelSelected(int position, String data) {
                // setCityData reads the map, so selections are ignored until setData has supplied
                // one.
                if(mProvinceCityStrs!=null){
                    province = data;
                    setCityData(province);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // 0 表示滚动已停止
                if(state != AbstractWheelPicker.SCROLL_STATE_IDLE){
                    positiveTV.setEnabled(false);
                }else{
                    positiveTV.setEnabled(true);
                }
            }
        });
        cityWP.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
            }

            @Override
            public void onWheelSelected(int position, String data) {
                city = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if(state != AbstractWheelPicker.SCROLL_STATE_IDLE){
                    positiveTV.setEnabled(false);
                }else{
                    positiveTV.setEnabled(true);
                }
            }
        });
        // The map must hold at least one province, as its first key becomes the starting
        // selection; with no map both wheels stay empty.
        if(mProvinceCityStrs!=null){
            List<String> provinces = new ArrayList<>(mProvinceCityStrs.keySet());
            provinceWP.setData(provinces);
            province = provinces.get(0);
            setCityData(province);
        }

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAddressDialog.this.cancel();
            }
        });
        positiveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAddressDialog.this.cancel();
                if(listener!=null)
                    listener.onPositiveClick(province,city);
            }
        });
    }
    /**
     * Null is ignored, so an earlier map is kept; the wheels are filled from the map only in
     * setUiBeforShow.
     */
    public void setData(Map<String,List<String>> mProvinceCityStrs){
        if(mProvinceCityStrs!=null){
            this.mProvinceCityStrs = mProvinceCityStrs;
        }
    }
    /**
     * Puts the given province's list on the city wheel and moves it to the first entry; a null or
     * empty name leaves the wheel unchanged, and the name should be a map key because the
     * looked-up list goes to the wheel as is.
     */
    protected void setCityData(String province){
        if(!TextUtils.isEmpty(province)){
            List<String> city = mProvinceCityStrs.get(province);
            cityWP.setData(city);
            cityWP.setItemIndex(0);
            cityWP.checkScrollState();
        }
    }

    public void setOnPositiveClickListener(OnPositiveClickListener listener){
        this.listener = listener;
    }
    public interface OnPositiveClickListener{
        void onPositiveClick(String province,String city);
    }
}
