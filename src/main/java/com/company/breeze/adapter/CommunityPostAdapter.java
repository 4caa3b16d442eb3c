/*
 * Builds one list row per community post. Each row's layout is inflated once, its child views are
 * cached in a ViewHolder kept as the view's tag, and every call rebinds avatar, name, pin badge,
 * title, images, HTML body, date and reply count from the post at that position. Images load
 * through GalleryFinalManager and the date is formatted by ServerTimeModel. Tapping any thumbnail
 * opens PictureDetailsActivity_ with the post and the index of the tapped image.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.activity.PictureDetailsActivity_;
import com.company.breeze.entity.CommunityPost;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.model.ServerTimeModel;
import com.company.breeze.view.htmltextview.HtmlTextView;

import java.util.List;

/**
 * 帖子列表
 */
public class CommunityPostAdapter extends BaseAdapter<CommunityPost>{

    /**
     * Used both to inflate rows and to start the picture detail screen, so it must be able to
     * start an activity for as long as the adapter is in use.
     */
    Context context;


    public CommunityPostAdapter(Context context, List<CommunityPost> list) {
        super(list);
        this.context=context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means no recycled row is available, so the layout is inflated and
        // looked up only here. Reused rows get their holder back from the tag, which avoids
        // repeated findViewById calls while scrolling.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_post, parent, false);
            vh.ivUserAvatar = convertView.findViewById(R.id.iv_post_user_icon);
            vh.tvUserName = convertView.findViewById(R.id.tv_post_user_name);
            vh.tvNoteDing = convertView.findViewById(R.id.tv_post_note_ding);
            vh.tvNoteTitle = convertView.findViewById(R.id.tv_post_title);
            vh.gvNoteImages=convertView.findViewById(R.id.gv_note_images);
            vh.tvNoteContent = convertView.findViewById(R.id.tv_community_post_content);
            vh.tvNoteDate = convertView.findViewById(R.id.tv_post_note_date);
            vh.tvNoteNoteCount = convertView.findViewById(R.id.tv_post_note_count);
            vh.llImgThree= convertView.findViewById(R.id.ll_img_three);
            vh.llImgOne=convertView.findViewById(R.id.ll_img_one);
            vh.imageView1=convertView.findViewById(R.id.iv_add_img1);
            vh.imageView2=convertView.findViewById(R.id.iv_add_img2);
            vh.imageView3=convertView.findViewById(R.id.iv_add_img3);
            vh.imageView4=convertView.findViewById(R.id.iv_add_img4);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final CommunityPost item = getItem(position);

        // 用户头像
        GalleryFinalManager.getInstance().displayUserAvatar(vh.ivUserAvatar, item.icon);
        // 用户名
        vh.tvUserName.setText(item.userName);
        // 置顶
        vh.tvNoteDing.setVisibility(TextUtils.equals(item.isTop, "1") ? View.VISIBLE : View.GONE);
        // 标题
        vh.tvNoteTitle.setText(item.title);

        // 根据图片数量切换单图 / 多图布局
        final List<CommunityPost.NoteImage> noteImages=item.noteImageList;
        // Picks one of three layouts from the image count. With none, neither block shows; with
        // one, the single-image block shows it in imageView4; with two or more, the three-image
        // block shows. Every branch sets both blocks' visibility because a recycled row may still
        // show the previous post's layout. Example: 5 images gives llImgThree visible, imageView3
        // visible, images 0 to 2 loaded and images 3 and 4 not shown.
        if (noteImages!=null) {
            if (noteImages.size()==0){
                vh.llImgThree.setVisibility(View.GONE);
                vh.llImgOne.setVisibility(View.GONE);
            }else if (noteImages.size()==1){
                vh.llImgThree.setVisibility(View.GONE);
                vh.llImgOne.setVisibility(View.VISIBLE);
                GalleryFinalManager.getInstance().displaySP(vh.imageView4, noteImages.get(0).icon);
            }else{
                vh.llImgThree.setVisibility(View.VISIBLE);
                vh.llImgOne.setVisibility(View.GONE);
                // With exactly two images the third slot is hidden. The else branch has to make it
                // visible again because this row may later be reused for a post with three or more
                // images.
                if (noteImages.size()==2){
                    vh.imageView3.setVisibility(View.GONE);
                    for(int i=0;i<noteImages.size();i++){
                        switch (i){
                            case 0:
                                GalleryFinalManager.getInstance().displaySP(vh.imageView1, noteImages.get(i).icon);
                                break;
                            case 1:
                                GalleryFinalManager.getInstance().displaySP(vh.imageView2, noteImages.get(i).icon);
                                break;
                        }
                    }
                }else{
                    vh.imageView3.setVisibility(View.VISIBLE);
                    // The loop is fixed at three, so only the first three images appear. The size
                    // is at least 3 here, so get(2) stays in range.
                    for(int i=0;i<3;i++){
                        switch (i){
                            case 0:
                                GalleryFinalManager.getInstance().displaySP(vh.imageView1, noteImages.get(i).icon);
                                break;
                            case 1:
                                GalleryFinalManager.getInstance().displaySP(vh.imageView2, noteImages.get(i).icon);
                                break;
                            case 2:
                                GalleryFinalManager.getInstance().displaySP(vh.imageView3, noteImages.get(i).icon);
                                break;
                        }
                    }
                }

            }
        }else {
            // A null image list is handled the same way as an empty one.
            vh.llImgThree.setVisibility(View.GONE);
            vh.llImgOne.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so a recycled row always opens the post it
        // currently shows. The num value passed for slots 1, 2 and 3 is 0, 1 and 2, which matches
        // the image drawn in that slot.
        vh.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureDetailsActivity_.intent(context)
                        .communityPost(item).num(0).start();
            }
        });
        vh.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureDetailsActivity_.intent(context)
                        .communityPost(item).num(1).start();
            }
        });
        vh.imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureDetailsActivity_.intent(context)
                        .communityPost(item).num(2).start();
            }
        });
        // imageView4 is the single-image slot, so it opens index 0, the only image.
        vh.imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureDetailsActivity_.intent(context)
                        .communityPost(item).num(0).start();
            }
        });
        // 内容
        vh.tvNoteContent.setHtml(item.content);
        // 日期
        vh.tvNoteDate.setText(ServerTimeModel.getInstance().formatServerTimeForSQ(item.createTime));
        // 评论数
        vh.tvNoteNoteCount.setText(item.reply);

        return convertView;
    }

    /**
     * Holds the looked-up views of one inflated row. It is created once with the row and reused
     * whenever that row is recycled.
     */
    class ViewHolder {
        ImageView ivUserAvatar;
        TextView tvUserName;
        TextView tvNoteDing;
        TextView tvNoteTitle;
        GridView gvNoteImages;
        NoteImageAdapter noteImageAdapter;
        HtmlTextView tvNoteContent;
        TextView tvNoteDate;
        TextView tvNoteNoteCount;
        View llImgThree;
        View llImgOne;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        ImageView imageView4;

    }

}
