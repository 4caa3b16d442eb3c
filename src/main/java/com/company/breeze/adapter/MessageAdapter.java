/*
 * Builds message rows from item_message and caches the avatar, title, time and content views in a
 * ViewHolder tag. Each bind takes the avatar from the message's first data entry. Type "1" gets a
 * fixed title and other types show their own title, and createTime is formatted through
 * ServerTimeModel.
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
import com.company.breeze.entity.Message;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.model.ServerTimeModel;

import java.util.List;

/**
 * 消息列表
 */
public class MessageAdapter extends BaseAdapter<Message> {
    /**
     * Returned by getViewTypeCount. ListView keeps a separate recycle pool for each view type.
     */
    public static final int item_type_count = 2;

    Context context;

    public MessageAdapter(Context context, List<Message> list) {
        super(list);
        this.context = context;

    }

    @Override
    public int getViewTypeCount() {
        return item_type_count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
            vh.ivUserAvatar = convertView.findViewById(R.id.iv_user_avatar);
            vh.tvUserTitle = convertView.findViewById(R.id.tv_user_title);
            vh.tvUserTime = convertView.findViewById(R.id.tv_message_time);
            vh.tvUserContent = convertView.findViewById(R.id.tv_message);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final Message item = getItem(position);
        // Starts empty so displayUserAvatar is called on every bind, even for messages whose data
        // is null or empty. Only the first entry's icon is ever used.
        String userIcon = "";
        if (item.data != null && item.data.size() > 0) {
            userIcon = item.data.get(0).icon;
        }
        GalleryFinalManager.getInstance().displayUserAvatar(vh.ivUserAvatar, userIcon);
        // 标题
        vh.tvUserTitle.setText(TextUtils.equals(item.type, "1") ? "系统消息" : item.title);

        vh.tvUserTime.setText(ServerTimeModel.getInstance().formatServerTimeForMessage(item.createTime));

        vh.tvUserContent.setText(item.content);

        return convertView;
    }

    class ViewHolder {
        ImageView ivUserAvatar;
        TextView tvUserTitle;

        TextView tvUserTime;
        TextView tvUserContent;
    }


}
