/*
 * Lists the user's own posts with title, creation time and reply count. Views are cached in a
 * holder on the view tag and rebound on each call.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.CommunityPost;
import com.company.breeze.model.ServerTimeModel;

import java.util.List;

public class CommunityMyPostAdapter extends BaseAdapter<CommunityPost> {

    Context context;

    public CommunityMyPostAdapter(Context context, List<CommunityPost> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_my_post,
                    parent, false);
            viewHolder.title = convertView.findViewById(R.id.tv_post_title);
            viewHolder.date = convertView.findViewById(R.id.tv_post_time);
            viewHolder.count = convertView.findViewById(R.id.tv_post_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CommunityPost post = getItem(position);
        viewHolder.title.setText(post.title);
        // Formats createTime with ServerTimeModel's community format, which is a different method
        // from the one used for comment times.
        viewHolder.date.setText(ServerTimeModel.getInstance().formatServerTimeForSQ(post.createTime));
        // Builds the reply label by appending the post's reply value to the same prefix resource
        // used by the comment list.
        viewHolder.count.setText(context.getString(R.string.community_comment_clone) + post.reply);

        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView date;
        TextView count;
    }
}
