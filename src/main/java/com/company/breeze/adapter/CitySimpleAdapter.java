/*
 * Adapter that shows only each city's name, using the hot-city item layout and reusing recycled
 * rows through a ViewHolder stored as the row's tag.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.local.CityEntity;

import java.util.List;

/**
 * 城市名列表
 */
public class CitySimpleAdapter extends BaseAdapter<CityEntity> {

    Context context;

    public CitySimpleAdapter(Context context, List<CityEntity> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A row is inflated only when there is none to recycle; the holder saves repeating
        // findViewById on every bind.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_hot_city, parent, false);
            vh.tvName = convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvName.setText(getItem(position).name);
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
