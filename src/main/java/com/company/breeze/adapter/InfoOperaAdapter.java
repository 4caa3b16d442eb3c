/*
 * Lists the user's viewing records. Each row inflates item_community_watch once and caches its
 * time and title views in a tag-held ViewHolder. Each bind shows the record's viewTime, formatted
 * with ServerTimeModel's watch format, next to its infoTitle.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.InfoOpera;
import com.company.breeze.model.ServerTimeModel;

import java.util.List;

/**
 * 我的社区-观看记录
 */
public class InfoOperaAdapter extends BaseAdapter<InfoOpera> {

    Context context;


    public InfoOperaAdapter(Context context, List<InfoOpera> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A row is inflated only when no recycled view is offered. Otherwise the cached holder is
        // reused and both texts are overwritten.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_watch, parent, false);
            vh.textViewTime = convertView.findViewById(R.id.tv_watch_time);
            vh.textViewTitle = convertView.findViewById(R.id.tv_watch_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final InfoOpera item = getItem(position);

        vh.textViewTime.setText(ServerTimeModel.getInstance().formatServerTimeForWatch(item.viewTime));
        vh.textViewTitle.setText(item.infoTitle);

        return convertView;
    }


    class ViewHolder {
        TextView textViewTime;
        TextView textViewTitle;
    }
}
