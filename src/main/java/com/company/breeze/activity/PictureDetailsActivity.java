/*
 * A full-screen pager over the images of a CommunityPost passed in as an extra, opened at index
 * num. The inner adapter builds one PhotoView per page and loads its icon through
 * GalleryFinalManager. On each page change, the listener walks the pager's current children and
 * gives any PhotoView without one a PhotoViewAttacher set to FIT_CENTER, storing it in the view's
 * tag under R.id.vp_picture. photoView is shared, and both the adapter and the listener overwrite
 * it, so it holds whichever view was touched most recently.
 */
package com.company.breeze.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.company.breeze.R;
import com.company.breeze.entity.CommunityPost;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.view.HackyViewPager;
import com.company.breeze.view.PhotoView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoViewAttacher;

@EActivity(R.layout.activity_picture_details)
public class PictureDetailsActivity extends BaseActivity {

    @Extra
    CommunityPost communityPost;

    @Extra
    int num;

    @ViewById(R.id.vp_picture)
    HackyViewPager viewPager;

    @ViewById(R.id.iv_fh)
    ImageView ivBack;

    MyAdapter adapter;
    PhotoView photoView;

    @AfterViews
    void initViewData(){
        List<CommunityPost.NoteImage> urlList =communityPost.noteImageList;
        urlList.size();
        adapter = new MyAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int childCount = viewPager.getChildCount();
                // Only the views the pager currently holds are visited; pages it has not built yet
                // get their attacher on a later selection.
                for (int i=0;i<childCount;i++){
                    View childAt = viewPager.getChildAt(i);
                    if (childAt!=null) {
                        // An exception while setting up one child is printed, and the loop moves
                        // on to the next child.
                        try {
                            // One attacher per page view, kept in its tag.
                            if (childAt instanceof PhotoView && childAt.getTag(R.id.vp_picture) == null) {
                                photoView = (PhotoView) childAt;
                                PhotoViewAttacher mAttacher = new PhotoViewAttacher(photoView);
                                mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                photoView.setTag(R.id.vp_picture, mAttacher);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(num,false);
    }
    @Click(R.id.iv_fh)
    void onFinish()
    {
        finish();
    }
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count is read from the image list on every call, one page per image.
            return communityPost.noteImageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each call builds a new view and destroyItem removes it, so a page that is scrolled
            // back to gets a new view with an empty tag and is set up again.
            photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            GalleryFinalManager.getInstance().displaySP(photoView, communityPost.noteImageList.get(position).icon);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }
    }
}
