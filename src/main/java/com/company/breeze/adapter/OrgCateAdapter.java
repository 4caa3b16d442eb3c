/*
 * Adapter for community organisation categories: it shows each OrgCate's cate_name and reuses
 * recycled rows through a ViewHolder tag.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.OrgCate;

import java.util.List;

/**
 * 社区机构分类
 */
public class OrgCateAdapter extends BaseAdapter<OrgCate> {

    Context context;

    public OrgCateAdapter(Context context, List<OrgCate> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // Shares the industry item layout and its text view id with IndustryAdapter.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_industry, parent, false);
            vh.tvCateName = convertView.findViewById(R.id.tv_industry_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvCateName.setText(getItem(position).cate_name);
        return convertView;
    }

    class ViewHolder {
        TextView tvCateName;
    }
}
