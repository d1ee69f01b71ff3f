/*
 * Lets a logged-in agent choose up to four shop images, crop them, preview them and upload them
 * together in one request. On start it shows the current images from the cached BusinessLoginInfo.
 * Each select button opens SelectPicActivity with its own request code, and onActivityResult
 * loads, rotates and crops the returned photo. It then JPEG-compresses the photo and keeps a
 * Base64 string in one of the file fields. The upload button sends those strings with the cached
 * account and password. On success, every image URL the server returns is written into the cached
 * info and shown again.
 */
package com.bralevo.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.view.CustomProgressDialog;
import com.bralevo.activity.view.textview.MyImageView;
import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvorix.hqg.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传 图片功能
 */
public class ManagerUploadActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Compressed JPEG bytes of the latest pick; case 3 and case 4 both write adBytes.
	 */
	private byte[] waitingBytes; // 等待
	private byte[] adBytes; // 顶部广告
	private byte [] callBytes;//拨号
	private Button manager_upload, select_waiting,// 上传按钮、等待按钮
			select_call, select_manager, // 选择拨号、选择业务设置
			manager_ad, manager_boss; // 选择帮助  加入业务
	/**
	 * Static, so the last picked path is shared by every instance of this activity.
	 */
	public static String picPath;
	private MyImageView image_waiting, image_ad, image_call, image_manager;// 等待页面
	private Bitmap waitingbitmap, adbitmap,  callbitmap;// 广告页面 
	/**
	 * Base64 strings sent on upload. Each starts empty, so a slot the user did not pick is sent as
	 * an empty string.
	 */
	private String waitingfile = "", jmwfile = "", webfile = "", adfile = "", callfile = "";
	private ImageUtil imageUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_manageruload);
		addBackListener();
		setMidTitle("图片上传");
		imageUtil = new ImageUtil();
		init();
		//图片显示
		ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().callimg, image_waiting);
		ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().header_ico, image_ad);
		ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().dial_banner, image_call);
		ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().brand_ico, image_manager);
	}

	/**
	 * 初始化布局控件
	 */
	private void init()
	{
		image_call = (MyImageView) findViewById(R.id.image_call);
		manager_ad = (Button) findViewById(R.id.select_advice);//帮助
		image_waiting = (MyImageView) findViewById(R.id.image_waiting);
		image_ad = (MyImageView) findViewById(R.id.image_ad);
		image_manager = (MyImageView) findViewById(R.id.image_manager);
		image_waiting.setScaleType(ImageView.ScaleType.FIT_XY);
		select_waiting = (Button) findViewById(R.id.select_waiting);
		manager_upload = (Button) findViewById(R.id.manager_upload);
		manager_boss = (Button) findViewById(R.id.manager_join); // 加入业务--》业务员
		select_call = (Button) findViewById(R.id.select_call); // 拨号
		select_manager = (Button) findViewById(R.id.select_manager); // 加入业务店
		select_call.setOnClickListener(this);
		select_waiting.setOnClickListener(this);
		manager_upload.setOnClickListener(this);
		manager_boss.setOnClickListener(this);
		manager_ad.setOnClickListener(this);
		select_manager.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A single stream serves each call, and each case writes to it at most once, so the bytes
		// taken from it belong only to the photo just handled.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		switch (requestCode)
		{
		// Request code 1 comes from the select_waiting button. A result other than RESULT_OK
		// leaves the earlier preview and Base64 string untouched.
		case 1:// 等待
			if (resultCode == Activity.RESULT_OK) 
			{
				image_waiting.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				// The picture is read, then rotated by its recorded orientation degree before
				// cropping, so the crop works on the upright image.
				int degree = imageUtil.readPictureDegree(picPath);// 返回图片的旋转度
				waitingbitmap = new ImageUtil().getimage(picPath);// 获得图片
				waitingbitmap = imageUtil.rotaingImageView(degree, waitingbitmap);
				// 裁剪图片
				waitingbitmap = imageUtil.ImageCrop(waitingbitmap);
				image_waiting.setImageBitmap(waitingbitmap);
				waitingbitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				// Quality 90 JPEG output is Base64-encoded with DEFAULT flags, which insert line
				// breaks, and sent as a plain form string.
				waitingBytes = baos.toByteArray(); // 图片是二进制传递给服务器，直接压缩转化二进制
				waitingfile = new String(Base64.encode(waitingBytes, Base64.DEFAULT));
			}
			break;
		// Request code 3 comes from select_manager. Its result goes to image_manager and jmwfile,
		// which is sent as brand_ico. The DisplayMetrics filled here is not read afterwards.
		case 3: // 业务店图片选择
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			if (resultCode == Activity.RESULT_OK)
			{
				image_manager.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				int degree = imageUtil.readPictureDegree(picPath);
				adbitmap = imageUtil.getimage(picPath);
				adbitmap = imageUtil.rotaingImageView(degree, adbitmap);
				int width = adbitmap.getWidth();
				// Target height for a full-width crop, width / 1.6161616161616161; for a 1600 px
				// wide photo this is 990.
				int height = (int) (width / 1.6161616161616161);
				int heightImage = adbitmap.getHeight();
				// If the full width fits at that ratio, a vertical band is cut from the middle.
				// For 1600x1200, 990 <= 1200, so top = (1200 - 990) / 2 = 105 and the crop is
				// 1600x990.
				if (adbitmap.getWidth() / 1.6161616161616161 <= adbitmap.getHeight())
				{
					int top = (int) ((heightImage - adbitmap.getWidth()
							/ 1.6161616161616161) / 2);
					adbitmap = Bitmap.createBitmap(adbitmap, 0, top,
							adbitmap.getWidth(), height);
				} else {
					// Otherwise the photo is too wide, and a horizontal band of width height *
					// 1.6161616161616161 is centred. For 2000x1000 that gives a width of 1616 and
					// left = (int)(383.8) / 2 = 191, because the cast comes before the integer
					// division.
					int left = (int) (adbitmap.getWidth() - adbitmap
							.getHeight() * 1.6161616161616161) / 2;
					adbitmap = Bitmap.createBitmap(adbitmap, left, 0,
							(int) (adbitmap.getHeight() * 1.6161616161616161),
							adbitmap.getHeight());
				}
				image_manager.setImageBitmap(adbitmap);
				adbitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				adBytes = baos.toByteArray(); // 图片是二进制传递给服务器，直接压缩转化二进制
				jmwfile = new String(Base64.encode(adBytes, Base64.DEFAULT));
			}
			break;
		// Request code 4 comes from select_advice. It uses the same ratio crop as case 3, but
		// fills image_ad and adfile, which is sent as header_ico.
		case 4: // 业务帮助选择
			DisplayMetrics adMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(adMetrics);
			if (resultCode == Activity.RESULT_OK)
			{
				image_ad.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				int degree = imageUtil.readPictureDegree(picPath);
				adbitmap = imageUtil.getimage(picPath);
				adbitmap = imageUtil.rotaingImageView(degree, adbitmap);
				int width = adbitmap.getWidth();
				int height = (int) (width / 1.6161616161616161);
				int heightImage = adbitmap.getHeight();
				if (adbitmap.getWidth() / 1.6161616161616161 <= adbitmap.getHeight())
				{
					int top = (int) ((heightImage - adbitmap.getWidth()
							/ 1.6161616161616161) / 2);
					adbitmap = Bitmap.createBitmap(adbitmap, 0, top,
							adbitmap.getWidth(), height);
				} else {
					int left = (int) (adbitmap.getWidth() - adbitmap
							.getHeight() * 1.6161616161616161) / 2;
					adbitmap = Bitmap.createBitmap(adbitmap, left, 0,
							(int) (adbitmap.getHeight() * 1.6161616161616161),
							adbitmap.getHeight());
				}
				image_ad.setImageBitmap(adbitmap);
				adbitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				adBytes = baos.toByteArray(); // 图片是二进制传递给服务器，直接压缩转化二进制
				adfile = new String(Base64.encode(adBytes, Base64.DEFAULT));
			}
			break;
		// Request code 5 comes from select_call. It crops to the same ratio, computing the height
		// inline, and fills image_call and callfile, which is sent as dial_ico.
		case 5: // 拨号
			if (resultCode == Activity.RESULT_OK)
			{
				image_call.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				int degree = imageUtil.readPictureDegree(picPath);
				callbitmap = new ImageUtil().getimage(picPath);
				callbitmap = imageUtil.rotaingImageView(degree, callbitmap);
				int heightImage = callbitmap.getHeight();
				if (callbitmap.getWidth() / 1.6161616161616161 <= callbitmap.getHeight())
				{
					int top = (int) ((heightImage - callbitmap.getWidth()
							/ 1.6161616161616161) / 2);
					callbitmap = Bitmap.createBitmap(callbitmap, 0, top,
							callbitmap.getWidth(), (int) (callbitmap.getWidth() / 1.6161616161616161));
				} else {
					int left = (int) (callbitmap.getWidth() - callbitmap
							.getHeight() * 1.6161616161616161) / 2;
					callbitmap = Bitmap.createBitmap(callbitmap, left, 0,
							(int) (callbitmap.getHeight() * 1.6161616161616161),
							callbitmap.getHeight());
				}
				image_call.setImageBitmap(callbitmap);
				callbitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				callBytes = baos.toByteArray(); // 图片是二进制传递给服务器，直接压缩转化二进制
				callfile = new String(Base64.encode(callBytes, Base64.DEFAULT));
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.select_waiting://等待
			// Each request code here must match a case in onActivityResult, or the picked photo is
			// ignored.
			startActivityForResult(new Intent(ManagerUploadActivity.this, SelectPicActivity.class), 1);
			break;
		case R.id.select_manager: // 业务店
			startActivityForResult(new Intent(ManagerUploadActivity.this, SelectPicActivity.class), 3);
			break;
		case R.id.select_advice: // 帮助 
			startActivityForResult(new Intent(ManagerUploadActivity.this, SelectPicActivity.class), 4);
			break;
		case R.id.select_call: // 拨号
			startActivityForResult(new Intent(ManagerUploadActivity.this, SelectPicActivity.class), 5);
			break;
		case R.id.manager_upload: // 上传
			// A dialog local to this click is used instead of the base class helper, and the
			// callback dismisses it whatever the result.
			final CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在上传图片中...");
			progressDialog.show();
			Map<String, String> params = new HashMap<>();
			// The account and password come from the cache that ManagerStoreLoginActivity fills on
			// login, not from any field on this screen.
			params.put("mzname",UserDataCache.getSingle().getMzAccount());// 店子名称
			params.put("password",UserDataCache.getSingle().getMzPassword());
			params.put("callimg", waitingfile); // 等待 img
			params.put("brand_ico", jmwfile);// 品牌logo
			params.put("wap_ico", webfile);// 店子网logo
			params.put("header_ico", adfile);// 顶部广告
			params.put("dial_ico", callfile);// 拨号
			// The response is parsed as a raw HashMap. Its keys are read below, and a key the
			// server leaves out or empty leaves that image as it was.
			HttpRequest.getSingle().post("apisc/uploadagentimgshop", params, HashMap.class, new HttpCallBackListener<HashMap>() {
				@Override
				public void onBack(HttpResult<HashMap> result) {
					progressDialog.dismiss();
					if(result.errcode == 0)
					{
						ToastUtil.show("图片上传成功");
						HashMap data = result.data;
						BusinessLoginInfo info = UserDataCache.getSingle().getBusinessLoginInfo();
						// TextUtils.isEmpty treats a missing key (null) as empty, so only
						// non-empty returned URLs replace the cached ones.
						if(!TextUtils.isEmpty((CharSequence)data.get("callimg")))
						{
							info.callimg = (String) data.get("callimg");
							ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().callimg, image_waiting);
						}
						if(!TextUtils.isEmpty((CharSequence)data.get("header_ico")))
						{
							info.header_ico= (String) data.get("header_ico");
							ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().header_ico, image_ad);
						}
						// The reply key dial_banner is the one read back, while the request sent
						// the image as dial_ico.
						if(!TextUtils.isEmpty((CharSequence)data.get("dial_banner")))
						{
							info.dial_banner= (String) data.get("dial_banner");
							ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().dial_banner, image_call);
						}
						if(!TextUtils.isEmpty((CharSequence)data.get("brand_ico")))
						{
							info.brand_ico= (String) data.get("brand_ico");
							ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().brand_ico,image_manager);
						}
					}else {
						ToastUtil.show(result.errmsg);
					}
				}
			});
			break;
		case R.id.manager_join: // 进入业务员页面
			// Opens the agent manager screen without finishing this one, so back returns here.
			startActivity(new Intent(ManagerUploadActivity.this, SailsManagerActivity.class));
			break;
		default:
			break;
		}
	}


}
