/*
 * Fills a grid of plain city-name strings. Each cell's TextView is cached in a holder stored as
 * the view tag, so recycled cells skip the inflate and view lookup and only have their text reset.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.breeze.R;

import java.util.List;

public final class CityHotGridAdapter extends BaseAdapter<String> {

    private Context context;

    public CityHotGridAdapter(Context context, List<String> list) {
        super(list);
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        MyHolder myHolder;
        if (convertView == null) {
            myHolder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_hot_city, parent, false);
            myHolder.textView = convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        // The text is set on every call, reused cell or new, so a recycled cell never shows its
        // previous city.
        myHolder.textView.setText(getItem(position));
        return convertView;
    }

    private final class MyHolder {
        TextView textView;
    }

}
