/*
 * Lets the user take a photo with the camera app or pick one from the gallery, then returns the
 * image's file path to the caller under photo_path. To take a photo, onClick first inserts an
 * empty MediaStore image row and passes its Uri as the capture output. photoUri is kept in the
 * saved state, so onActivityResult can still find the shot if this activity is recreated while the
 * camera runs. onActivityResult turns the returned or stored Uri into a path through the DATA
 * column, and it finishes only when the extension is png, jpg or jpeg.
 */
package com.bralevo.activity.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

/**
 * 选择图片：拍照或从相册选取，返回图片路径 photo_path
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {
	public static final String KEY_PHOTO_PATH = "photo_path";
	private static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	private static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/** 拍照时图片存入相册的位置 */
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The camera app can push this activity out of memory, and without this restore the
			// shot's Uri would be lost when the activity is rebuilt.
			photoUri = savedInstanceState.getParcelable("photo_uri");
		}
		setContentView(R.layout.select_pic_layout);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photo_uri", photoUri);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			// insert returns null when external storage cannot take a new image row, so the camera
			// is never started without a target Uri.
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (photoUri == null) {
				ToastUtil.show("存储卡不可用，无法拍照");
				return;
			}
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), SELECT_PIC_BY_TACK_PHOTO);
			break;
		case R.id.btn_pick_photo:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PIC_BY_PICK_PHOTO);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker returns here and leaves this screen open, so the user can
		// choose again.
		if (resultCode != RESULT_OK) return;
		// A gallery pick carries its Uri in the result data, while a camera shot is written to the
		// Uri created in onClick, which is why photoUri is used for the camera case.
		Uri uri = requestCode == SELECT_PIC_BY_PICK_PHOTO && data != null ? data.getData() : photoUri;
		String picPath = null;
		if (uri != null) {
			Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) picPath = cursor.getString(0);
				cursor.close();
			}
		}
		// The check runs on the lower-cased path, so "IMG_1.JPG" passes, while "a.gif" or a null
		// path shows the toast and keeps the activity open.
		if (picPath != null && picPath.toLowerCase().matches(".*\\.(png|jpg|jpeg)$")) {
			setResult(RESULT_OK, new Intent().putExtra(KEY_PHOTO_PATH, picPath));
			finish();
		} else {
			ToastUtil.show("选择图片文件不正确");
		}
	}
}
