package com.company.breeze.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.CommunityComment;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.model.ServerTimeModel;

import java.util.List;

/**
 * Lists the user's comments together with the note each one was posted on. Every row shows the
 * comment time and text, plus the note's icon, title, time and reply count. Views are cached in a
 * holder on the view tag and refilled on each call.
 */
public class CommunityCommentAdapter extends BaseAdapter<CommunityComment> {

    Context context;

    public CommunityCommentAdapter(Context context, List<CommunityComment> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_comment,
                    parent, false);
            viewHolder.textViewCommentTime = convertView.findViewById(R.id.tv_comment_time);
            viewHolder.textViewCommentContent = convertView.findViewById(R.id.tv_comment_content);
            viewHolder.imageViewInfoIcon = convertView.findViewById(R.id.iv_info_img);
            viewHolder.textViewInfoTitle = convertView.findViewById(R.id.tv_info_title);
            viewHolder.textViewInfoTime = convertView.findViewById(R.id.iv_info_time);
            viewHolder.textViewCommentCount = convertView.findViewById(R.id.iv_comment_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CommunityComment communityComment = getItem(position);
        // Both timestamps go through ServerTimeModel's watch format: this one is the comment's
        // noteCreateTime, and the one further down is the note's fromTime.
        viewHolder.textViewCommentTime.setText(ServerTimeModel.getInstance().formatServerTimeForWatch(communityComment.noteCreateTime));
        viewHolder.textViewCommentContent.setText(communityComment.content);
        GalleryFinalManager.getInstance().displayZX(viewHolder.imageViewInfoIcon, communityComment.noteIcon);
        viewHolder.textViewInfoTitle.setText(communityComment.noteTitle);
        viewHolder.textViewInfoTime.setText(ServerTimeModel.getInstance().formatServerTimeForWatch(communityComment.fromTime));
        // The reply count is appended to a localized label string rather than formatted into it,
        // so the label resource must carry its own separator.
        viewHolder.textViewCommentCount.setText(context.getString(R.string.community_comment_clone) + communityComment.noteReply);

        return convertView;
    }

    class ViewHolder {
        TextView textViewCommentTime;
        TextView textViewCommentContent;

        ImageView imageViewInfoIcon;
        TextView textViewInfoTitle;
        TextView textViewInfoTime;
        TextView textViewCommentCount;

    }

}
