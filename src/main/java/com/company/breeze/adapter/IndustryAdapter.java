/*
 * Adapter for industry categories: it shows each MainCate's cateName in an item_industry row and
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
 * 行业分类
 */
public class IndustryAdapter extends BaseAdapter<MainCate> {

    Context context;

    public IndustryAdapter(Context context, List<MainCate> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A row is inflated only when there is none to recycle; otherwise the holder is taken from
        // the tag set here.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_industry, parent, false);
            vh.tvIndustryName = convertView.findViewById(R.id.tv_industry_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvIndustryName.setText(getItem(position).cateName);
        return convertView;
    }

    class ViewHolder {
        TextView tvIndustryName;
    }
}
