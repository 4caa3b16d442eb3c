/*
 * Adapter for the column navigation: it shows each MainCate's cateName in an item_column row and
 * reuses recycled rows through a ViewHolder tag.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.MainCate;

import java.util.List;

/**
 * 栏目导航
 */
public class ColumnAdapter extends BaseAdapter<MainCate> {

    Context context;

    public ColumnAdapter(Context context, List<MainCate> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row and holder are made only when there is no recycled view; otherwise the holder
        // is read back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_column, parent, false);
            vh.tvColumnName = convertView.findViewById(R.id.tv_column_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvColumnName.setText(getItem(position).cateName);
        return convertView;
    }

    class ViewHolder {
        TextView tvColumnName;
    }
}
