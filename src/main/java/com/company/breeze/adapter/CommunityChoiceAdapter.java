/*
 * Renders the community list in two groups: the user's own communities and public ones. A section
 * header is shown only on the row where the isMy value changes from the previous row. The context
 * and list fields come from CommunitySingleAdapter, and rows use their own holder and layout.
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
import com.company.breeze.entity.Community;
import com.company.breeze.manager.GalleryFinalManager;

import java.util.List;

public class CommunityChoiceAdapter extends CommunitySingleAdapter {

    public CommunityChoiceAdapter(Context context, List<Community> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityChoiceAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CommunityChoiceAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_choice, parent, false);
            viewHolder.tvCate = convertView.findViewById(R.id.tv_community_cate);
            viewHolder.imageView = convertView.findViewById(R.id.iv_user_avatar);
            viewHolder.tvCommunityName = convertView.findViewById(R.id.tv_community_name);
            viewHolder.tvCommunityZT = convertView.findViewById(R.id.tv_community_zhutie);
            viewHolder.tvCommunityHT = convertView.findViewById(R.id.tv_community_huitie);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommunityChoiceAdapter.ViewHolder) convertView.getTag();
        }

        // The header is decided by comparing this row with the one above, so grouping assumes the
        // list is already ordered by isMy. For example, isMy values "1","1","0" give a "mine"
        // header at row 0, no header at row 1 and a "public" header at row 2.
        final Community item = getItem(position);
        Community preItem = null;
        if (position - 1 >= 0) {
            preItem = list.get(position - 1);
        }
        if (preItem != null && TextUtils.equals(preItem.isMy, item.isMy)) {
            viewHolder.tvCate.setVisibility(View.GONE);
            // The text is also cleared so a recycled row that used to be a header does not keep
            // its old label.
            viewHolder.tvCate.setText("");
        } else {
            viewHolder.tvCate.setVisibility(View.VISIBLE);
            // Only the exact value "1" counts as the user's own. Any other value, null included,
            // falls under the public header.
            if (TextUtils.equals("1", item.isMy)) {
                viewHolder.tvCate.setText(R.string.community_group_mine);
            } else {
                viewHolder.tvCate.setText(R.string.community_group_public);
            }
        }
        GalleryFinalManager.getInstance().displaySQ(viewHolder.imageView, item.icon);
        viewHolder.tvCommunityName.setText(item.communityName);
        viewHolder.tvCommunityZT.setText(item.noteCount);
        viewHolder.tvCommunityHT.setText(item.replyCount);

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView tvCate;
        TextView tvCommunityName;
        TextView tvCommunityZT;
        TextView tvCommunityHT;
    }

}
