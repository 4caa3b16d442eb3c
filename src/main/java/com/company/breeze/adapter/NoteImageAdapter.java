/*
 * Adapter for a post's images: each row holds one image view, filled through GalleryFinalManager's
 * displayZX with the NoteImage's icon. Recycled rows are reused through a ViewHolder tag.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.company.breeze.R;
import com.company.breeze.entity.CommunityPost;
import com.company.breeze.manager.GalleryFinalManager;

import java.util.List;

/**
 * 帖子图片
 */
public class NoteImageAdapter extends BaseAdapter<CommunityPost.NoteImage> {

    Context context;

    public NoteImageAdapter(Context context, List<CommunityPost.NoteImage> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_note_image, parent, false);
            vh.ivNoteImage = convertView.findViewById(R.id.iv_note_image);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Loads the image again on every bind, so a recycled row is given the current item's icon.
        GalleryFinalManager.getInstance().displayZX(vh.ivNoteImage, getItem(position).icon);
        return convertView;
    }

    class ViewHolder {
        ImageView ivNoteImage;
    }
}
