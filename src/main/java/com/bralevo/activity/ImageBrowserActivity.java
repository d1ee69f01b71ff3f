/*
 * A pager over the image list passed as a Serializable extra, opening at the requested index and
 * showing a counter such as 3/8. The activity finishes at once when the list is missing or empty,
 * so the adapter and counter can assume at least one image. Each page is a plain ImageView created
 * on demand and removed when the pager drops it, and tapping any page closes the activity.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.data.bean.FriendDynicBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvorix.hqg.R;

import java.util.List;

/**
 * 查看大图：左右翻看动态的图片，从 image_index 那张开始，点图片返回
 */
public class ImageBrowserActivity extends BaseActivity {

    private List<FriendDynicBean.files> images;
    private TextView indexText;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        Bundle extras = getIntent().getExtras();
        // A missing bundle yields null; otherwise the cast assumes image_urls holds a List of
        // FriendDynicBean.files entries.
        images = extras == null ? null : (List<FriendDynicBean.files>) extras.getSerializable("image_urls");
        if (images == null || images.isEmpty()) {
            // Returning right after finish keeps the rest of onCreate from running with no images.
            finish();
            return;
        }
        indexText = (TextView) findViewById(R.id.image_browser_index);
        ViewPager pager = (ViewPager) findViewById(R.id.image_browser_pager);
        pager.setAdapter(new ImagePagerAdapter());
        // Keeps the counter in step with swipes.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Clamps the start to a valid page: with 5 images an index of 9 becomes 4 and -2 becomes
        // 0; a missing index means the first image.
        int index = Math.max(0, Math.min(images.size() - 1, extras.getInt("image_index", 0)));
        pager.setCurrentItem(index);
        // Set directly so the counter is right for the first page without waiting for a page
        // change event.
        showIndex(index);
    }

    private void showIndex(int position) {
        // Positions are zero-based, so the first of 5 shows 1/5.
        indexText.setText((position + 1) + "/" + images.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, which is what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FriendDynicBean.files image = images.get(position);
            // Uses the full image URL and falls back to the thumbnail when img_phone is null or
            // empty.
            ImageLoader.getInstance().displayImage(TextUtils.isEmpty(image.img_phone) ? image.thumbnails_phone : image.img_phone, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view has to be added to the container here; the pager itself keeps only the
            // returned object.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when the pager discards a page outside its kept range.
            container.removeView((View) object);
        }
    }
}
