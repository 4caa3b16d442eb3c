/*
 * Shows the members of one community, each with avatar, name and ID, and in edit mode offers a
 * delete button per member. Edit mode is a single adapter-wide flag; setting it refreshes every
 * visible row. Taps on delete go to one registered listener, together with the member and their
 * row position. The community's creator never gets a delete button.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.Community;
import com.company.breeze.entity.CommunityUser;
import com.company.breeze.manager.GalleryFinalManager;

import java.util.List;

public class CommunityGroupUserAdapter extends BaseAdapter<CommunityUser> {

    Context context;
    OnGroupItemInnerClickListener listener;
    Community community;

    /**
     * Public and also exposed through the getter and setter below. Writing the field directly
     * skips the refresh that setIsInEditModel triggers.
     */
    public boolean isInEditModel;

    public CommunityGroupUserAdapter(Context context, Community community, List<CommunityUser> list) {
        super(list);
        this.context = context;
        this.community = community;
    }

    public void setIsInEditModel(Boolean isInEditModel) {
        this.isInEditModel = isInEditModel;
        // Asks the list to rebind its visible rows, so the delete buttons appear or disappear
        // right away.
        notifyDataSetChanged();
    }

    public boolean getIsInEditModel() {
        return isInEditModel;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_group_user,
                    parent, false);
            viewHolder.imageViewAvatar = convertView.findViewById(R.id.iv_user_avatar);
            viewHolder.textViewName = convertView.findViewById(R.id.tv_user_name);
            viewHolder.textViewId = convertView.findViewById(R.id.tv_user_id);
            viewHolder.buttonDelete = convertView.findViewById(R.id.btn_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CommunityUser communityUser = getItem(position);
        GalleryFinalManager.getInstance().displayUserAvatar(viewHolder.imageViewAvatar, communityUser.userIcon);
        // The name and ID are appended to localized label prefixes.
        viewHolder.textViewName.setText(context.getString(R.string.table_zjtj_name) + communityUser.userName);
        viewHolder.textViewId.setText(context.getString(R.string.table_zjtj_id) + communityUser.userId);

        // A delete button appears only in edit mode, with a known community, for a member whose
        // userId differs from the community's creator. With a null community, no row can be
        // deleted.
        if (isInEditModel == true && community != null && !TextUtils.equals(community.creator, communityUser.userId)) {
            viewHolder.buttonDelete.setEnabled(true);
            viewHolder.buttonDelete.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind so it holds this row's member and position.
            // If no external listener is registered, taps do nothing.
            viewHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(communityUser, position);
                    }
                }
            });
        } else {
            viewHolder.buttonDelete.setEnabled(false);
            viewHolder.buttonDelete.setVisibility(View.GONE);
            // The click listener is removed as well as the button hidden, because recycled views
            // would otherwise keep the previous row's delete handler.
            viewHolder.buttonDelete.setOnClickListener(null);
        }

        return convertView;
    }

    public void setOnGroupItemInnerClickListener(OnGroupItemInnerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for delete taps. The position given is the adapter position at the time the row was
     * bound.
     */
    public interface OnGroupItemInnerClickListener {
        public void onDeleteClick(CommunityUser communityUser, int position);
    }

    class ViewHolder {
        ImageView imageViewAvatar;
        TextView textViewName;
        TextView textViewId;
        Button buttonDelete;
    }

}
