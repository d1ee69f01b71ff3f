/*
 * Shows one post, passed whole in the intent extra under the "details" key, with its author, time,
 * location, text, avatar and like count. Sections with no text, location or images are hidden, and
 * the delete control is shown only for the current account's own post. Images are laid out by
 * count: a single image sized from its bitmap, a two-column grid for 2 or 4 images, and a
 * three-column grid otherwise. The cell side wh is computed once in onCreate and is shared by the
 * grid width and every grid cell. Tapping any image opens the image browser at that index with the
 * full image list.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.activity.view.MyGridView;
import com.bralevo.data.bean.FriendDynicBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.util.ScreenUtility;
import com.bralevo.lib.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dalvorix.hqg.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 动态详情
 */
public class BusinessDynamicDetailsActivity extends BaseActivity implements View.OnClickListener{

	private FriendDynicBean bean;
	public static final String Details = "details";
	private ImageView avatarIcon;
	private TextView tv_name, tv_time, tv_msg;
	private MyGridView gvImages;
	private View rl3, rl4;
	private View rl_info;
	private View linear_location;
	private TestGridViewAdapter nearByInfoImgsAdapter;
	private ImageView only_one_image;
	private int wh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_business_dynic_details);
		
		addBackListener();
		setMidTitle("动态详情");

		// The bean must be present; initview dereferences it without a null check.
		bean= (FriendDynicBean) getIntent().getSerializableExtra(Details);
		
		// Cell side for a three-column grid: a 1080 px screen with 99 dp at 3x density (297 px)
		// gives (1080 - 297) / 3 = 261 px. It must be set before initview, which builds the grid
		// from it.
		wh = (ScreenUtility.getInstance().getScreenWidth() - ScreenUtility.getInstance().dip2px(99)) / 3;
		
		initview();
		
		
	}
	
	private void initview() {
		
		findViewById(R.id.lin_pop);
		View friend_delete = findViewById(R.id.friend_delete);
		findViewById(R.id.iv_parise);
		TextView friend_parise = (TextView) findViewById(R.id.friend_parise);
		only_one_image = (ImageView) findViewById(R.id.only_one_image);

		avatarIcon = (ImageView) findViewById(R.id.friend_headericons);
		tv_name = (TextView) findViewById(R.id.friend_name);
		tv_time = (TextView) findViewById(R.id.friend_time);
		TextView friend_location = (TextView) findViewById(R.id.friend_location);
		tv_msg = (TextView) findViewById(R.id.friend_msg);
		rl_info = findViewById(R.id.rl_info);
		linear_location = findViewById(R.id.linear_location);
		rl4 = findViewById(R.id.rl4);
		findViewById(R.id.rl2);
		rl3 = findViewById(R.id.rl3);
		gvImages = (MyGridView) findViewById(R.id.gv_images);
		gvImages.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				return false;
			}
		});
		
		//点赞人数
		friend_parise.setText(bean.praise_num + "人赞");
		//昵称
		tv_name.setText(bean.nickname);
		//时间
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
		// created holds seconds as text and is scaled to milliseconds; a non-numeric value throws
		// NumberFormatException.
		String time = TimeUtil.getTime(Long.valueOf(bean.created) * 1000, simpleDateFormat);
		tv_time.setText(time);
		//位置
		friend_location.setText(bean.location);
		//内容
		tv_msg.setText(bean.msg);
		//头像
		ImageLoader.getInstance().displayImage(bean.avatar, avatarIcon);

		//图片
		if (bean.files.size() > 0) {
			rl4.setVisibility(View.VISIBLE);
			initInfoImages();
		} else {
			rl4.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(bean.msg)) {
			rl3.setVisibility(View.GONE);
		} else {
			rl3.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(bean.location)) {
			linear_location.setVisibility(View.GONE);
		} else {
			linear_location.setVisibility(View.VISIBLE);
		}
		
		
		// The delete control appears only when the logged-in account equals the post's user_id.
		if (UserDataCache.getSingle().getAccount().equals(bean.user_id)) {
			friend_delete.setVisibility(View.VISIBLE);
		} else {
			friend_delete.setVisibility(View.GONE);
		}
		
		only_one_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LookBigImage(0);
			}
		});
	}

	private void initInfoImages() {
		int num_columns = 0;
		int gridView_width = 0;
		// With one image the grid is hidden and gridView_width stays 0, which is harmless because
		// the grid is gone.
		if (bean.files.size() == 1) {
			// 仅只有一张图的时候
			gvImages.setVisibility(View.GONE);
			only_one_image.setVisibility(View.VISIBLE);

			//加载图片
			ImageLoader.getInstance().loadImage(bean.files.get(0).thumbnails_phone, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) only_one_image.getLayoutParams();
					// The bitmap's pixel size is passed through dip2px, so a 200 px wide bitmap is
					// drawn 600 px wide at 3x density.
					layoutParams.width = ScreenUtility.getInstance().dip2px(bitmap.getWidth());
					layoutParams.height = ScreenUtility.getInstance().dip2px(bitmap.getHeight());
					only_one_image.setLayoutParams(layoutParams);
					only_one_image.setImageBitmap(bitmap);
				}
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
				}
			});
			gvImages.setVisibility(View.GONE);

		} else if (bean.files.size() == 4 || bean.files.size() == 2) {
			num_columns = 2;
			// Two cells plus one 2 dp gap: with wh 261 and 2 dp = 6 px, the width is 528 px.
			gridView_width = wh * 2 + ScreenUtility.getInstance().dip2px(2);
			gvImages.setNumColumns(num_columns);
			gvImages.setVisibility(View.VISIBLE);
			only_one_image.setVisibility(View.GONE);
		} else {
			// Counts of 3 and any count above 2 other than 4 use three columns.
			num_columns = 3;
			// Three cells plus two gaps: 3 * 261 + 2 * 6 = 795 px with the figures above.
			gridView_width = wh * 3 + ScreenUtility.getInstance().dip2px(2) * 2;
			gvImages.setNumColumns(num_columns);
			gvImages.setVisibility(View.VISIBLE);
			only_one_image.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(gridView_width,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		gvImages.setLayoutParams(paramss);

		nearByInfoImgsAdapter = new TestGridViewAdapter(this,bean.files);
		gvImages.setAdapter(nearByInfoImgsAdapter);

		gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				LookBigImage(position);
			}
		});
	}

	/**
	 * 查看大图
	 *
	 * @param position
	 */
	private void LookBigImage(int position) {
		Intent in = new Intent(this, ImageBrowserActivity.class);
		Bundle b = new Bundle();
		b.putInt("image_index", position);
		// The cast requires the list's runtime type to be Serializable, or it throws
		// ClassCastException.
		b.putSerializable("image_urls", (Serializable) bean.files);
		in.putExtras(b);
		startActivity(in);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.only_one_image:
			LookBigImage(0);

			break;

		default:
			break;
		}
	}

	/**
	 * Renders each image thumbnail as a square grid cell of side wh.
	 */
	class TestGridViewAdapter extends BaseAdapter<FriendDynicBean.files> {

		TestGridViewAdapter(Context context, List<FriendDynicBean.files> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused, and only its image and size are set again.
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(R.layout.item_image_gridview, null);

			ImageView imageView = ViewHolder.getViewID(convertView, R.id.imageView);
			ImageLoader.getInstance().displayImage(list.get(position).thumbnails_phone, imageView);

			// Forcing each cell to wh by wh keeps the cells aligned with the grid width computed
			// in initInfoImages.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(wh, wh);
			convertView.setLayoutParams(params);
			return convertView;
		}

	}
}
