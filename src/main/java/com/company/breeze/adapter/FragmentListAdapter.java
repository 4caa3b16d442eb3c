/*
 * Adapter for lists of Info items. Each row shows a cover image loaded through
 * GalleryFinalManager's displayZX, the title, and a play icon only for items that have a file
 * path. Rows are recycled through a ViewHolder tag, so every field is set again on each bind.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.Info;
import com.company.breeze.manager.GalleryFinalManager;

import java.util.List;

/**
 * Info 列表
 */
public class FragmentListAdapter extends BaseAdapter<Info> {

    Context context;

    public FragmentListAdapter(Context context, List<Info> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_list, parent, false);
            vh.imageView = convertView.findViewById(R.id.iv_info_icon);
            vh.imageViewPlay = convertView.findViewById(R.id.iv_info_play);
            vh.textView = convertView.findViewById(R.id.tv_info_content);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final Info item = getItem(position);

        // 资讯封面
        GalleryFinalManager.getInstance().displayZX(vh.imageView, item.icon);
        vh.textView.setText(item.title);
        // 视频资讯显示播放图标
        vh.imageViewPlay.setVisibility(TextUtils.isEmpty(item.filepath) ? View.INVISIBLE : View.VISIBLE);

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        ImageView imageViewPlay;
        TextView textView;
    }
}
