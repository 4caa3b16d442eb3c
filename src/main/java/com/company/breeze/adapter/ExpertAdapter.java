/*
 * Builds expert list rows. item_expert is inflated only for new rows and its avatar, name and job
 * views are cached in a ViewHolder tag. Each call rebinds those views from the Expert at that
 * position, and the avatar is loaded through GalleryFinalManager.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.Expert;
import com.company.breeze.manager.GalleryFinalManager;

import java.util.List;

/**
 * 专家列表
 */
public class ExpertAdapter extends BaseAdapter<Expert>{

    Context context;

    public ExpertAdapter(Context context, List<Expert> list) {
        super(list);
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Reused rows skip inflation and lookups. All three views are set again on every bind, so
        // nothing from the previously shown expert remains.
        if (convertView==null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expert, parent, false);
            vh.imageView = convertView.findViewById(R.id.iv_user_avatar);
            vh.textViewName = convertView.findViewById(R.id.tv_user_name);
            vh.textViewJob = convertView.findViewById(R.id.tv_user_job);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final Expert item = getItem(position);
        // 用户头像
        GalleryFinalManager.getInstance().displaySP(vh.imageView, item.icon);
        // 用户名
        vh.textViewName.setText(item.name);
        // 工作
        vh.textViewJob.setText(item.expertJob);
        return convertView;
    }


    class ViewHolder {
        ImageView imageView;
        TextView textViewName;
        TextView textViewJob;
    }

}
