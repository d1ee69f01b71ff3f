/*
 * Lets a merchant publish a post with text and photos in up to two requests. Photos picked in
 * PhotoSelectorActivity arrive in onActivityResult and replace the adapter's list. The grid shows
 * one cell per photo plus a trailing add cell. Publishing first posts the text and image count to
 * apisc/mzmoveissued. With no images the activity finishes there. Otherwise the returned tag links
 * a second post carrying all photos as Base64 JPEG text to apisc/mzmoveimgsave.
 * setResult(RESULT_OK) and finish happen only after the last needed request reports errcode 0.
 */
package com.bralevo.activity.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.data.bean.UploadDynimacBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvorix.hqg.R;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.PhotoCommonUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteDynamicActivity extends BaseActivity {

	private EditText editTextMsg;
	private MyGridView gv_photo;
	private GridPhotoAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writedynamic);
		this.addBackListener();
		this.setMidTitle("发表商家动态");
		this.setRightButton("发表", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editTextMsg.getText().toString();
				sendTrents(content);
			}
		});

		initview();
	}
	private void initview(){
		editTextMsg = (EditText) findViewById(R.id.editTextMsg);
		gv_photo = (MyGridView) findViewById(R.id.gv_photo);
		adapter = new GridPhotoAdapter(this);
		gv_photo.setAdapter(adapter);
		gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Index list.size() is the trailing add cell that getCount appends, so tapping it
				// opens the photo selector with request code PHOTO. Any other index just shows a
				// toast.
				if (position == adapter.getList().size()) {
					PhotoCommonUtils.launchActivityForResult(WriteDynamicActivity.this, PhotoSelectorActivity.class, PHOTO);
				} else {
					Toast.makeText(
							getApplicationContext(), "浏览大图",
							Toast.LENGTH_LONG).show();
				}
			}

		});
	}

	/**
	 * 发动态
	 *
	 * @param content
	 */
	@SuppressWarnings("deprecation")
	public void sendTrents(String content) {
		// The count is taken when publish is tapped. The callback uses it to decide whether a
		// second upload is needed.
		final int imgnum = adapter.getList().size();
		Map<String, String> params = new HashMap<>();
		params.put("mzname", UserDataCache.getSingle().getMzAccount());
		params.put("mzpass", UserDataCache.getSingle().getMzPassword());
		params.put("content", content);
		params.put("imgnum", "" + imgnum);
		HttpRequest.getSingle().post("apisc/mzmoveissued", params, UploadDynimacBean.class, new HttpCallBackListener() {

			@Override
			public void onBack(HttpResult result) {
				if (result.errcode == 0) {
					final UploadDynimacBean data = (UploadDynimacBean) result.data;
					// Zero photos means the post is complete after the first request.
					if (imgnum == 0) {
						ToastUtil.show("发布成功");
						setResult(RESULT_OK);
						finish();
						return;
					}

					// Images are encoded only after the first request succeeds, so a rejected post
					// never pays the decoding and compression cost.
					String imageData = photo2Base64(adapter.getList());
					Map<String, String> params = new HashMap<>();
					params.put("mzname", UserDataCache.getSingle().getMzAccount());
					params.put("mzpass", UserDataCache.getSingle().getMzPassword());
					params.put("uploadimg", imageData);
					// The tag from the first response ties these images to the post just created.
					params.put("tag", data.tag);
					HttpRequest.getSingle().post("apisc/mzmoveimgsave", params, String.class, new HttpCallBackListener() {

						@Override
						public void onBack(HttpResult result) {
							if (result.errcode == 0) {
								ToastUtil.show("发布成功");
								setResult(RESULT_OK);
								finish();
							} else {
								ToastUtil.show(result.errmsg);
							}
						}
					});
				} else {
					ToastUtil.show(result.errmsg);
				}
			}

		});

	}

	/**
	 * Request code for the photo selector, matched in onActivityResult.
	 */
	private final static int PHOTO = 0;

	/**
	 * 把上传图片路径转换为base64传过去
	 *
	 * @param photos
	 * @return base64编码
	 */
	private String photo2Base64(List<PhotoModel> photos) {
		// Each image's Base64 is followed by a comma, so two photos give "A,B," with a trailing
		// comma, and an empty list returns "".
		String strBase64 = "";
		ImageUtil imageUtil;
		for (PhotoModel photo : photos) {
			imageUtil = new ImageUtil();
			// The decoded bitmap is rotated by the degree value read from the original file, so
			// the upload keeps its displayed orientation.
			Bitmap map = imageUtil.rotaingImageView(
					imageUtil.readPictureDegree(photo.getOriginalPath()),
					imageUtil.getimage(photo.getOriginalPath()));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// A null bitmap leaves the stream empty, so that photo contributes an empty segment
			// but still adds a comma, keeping the segment count equal to the photo count.
			if (map != null)
				map.compress(Bitmap.CompressFormat.JPEG, 70, baos);

			byte[] bytes = baos.toByteArray();
			// Base64.DEFAULT wraps lines every 76 characters, so the segments contain line breaks.
			strBase64 += Base64.encodeToString(bytes, Base64.DEFAULT) + ",";
		}
		return strBase64;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO && resultCode == RESULT_OK && data != null
				&& data.getExtras() != null) {
			// The selector's list replaces the current photos rather than adding to them. A null
			// or empty result keeps the existing selection.
			List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
			if (photos == null || photos.isEmpty()) {
				return;
			}
			StringBuffer sb = new StringBuffer();
			adapter.setList(photos);
			for (PhotoModel p : photos)
				sb.append(p.getOriginalPath() + "\r\n");
		}
	}

	public class GridPhotoAdapter extends BaseAdapter<PhotoModel> {

		public GridPhotoAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// One extra cell beyond the photos is the add cell. With no photos the grid shows only
			// that cell.
			if (list != null && list.size() > 0) {
				return list.size() + 1;
			} else {
				return 1;
			}
		}

		ImageView item_photo_image;
		ImageView delet_img_delete;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled views are reused and only inflated when none is offered.
			convertView = null == convertView ? LayoutInflater.from(context).inflate(R.layout.photo_item, parent, false) : convertView;
			item_photo_image = (ImageView) ViewHolder.getViewID(convertView, R.id.item_photo_image);
			delet_img_delete = (ImageView) ViewHolder.getViewID(convertView, R.id.delet_img_delete);
			// The cell at list.size() is drawn as the add button without a delete icon.
			if (position == list.size()) {
				// last cell is the "add photo" slot
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_addpic, item_photo_image);
				delet_img_delete.setVisibility(View.GONE);
				// With nine or more photos the add image is hidden, which signals that the limit
				// has been reached.
				if (list.size() >= 9) {
					item_photo_image.setVisibility(View.GONE);
				}
			} else {
				delet_img_delete.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("file://" + list.get(position).getOriginalPath(), item_photo_image);
			}
			// The listener is rebound on every getView call, so it captures the position of the
			// cell's current binding.
			delet_img_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// After removal notifyDataSetChanged rebinds all cells, so later photos shift
					// down and get listeners with their new positions.
					list.remove(position);
					GridPhotoAdapter.this.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
