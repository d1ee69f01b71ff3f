/*
 * Turns a string from the intent into a 300×300 QR code and shows it, optionally with a small logo
 * bitmap drawn over the centre. onCreate closes the screen when the string is missing or empty.
 * Otherwise createQRImage scales the logo with zoomBitmap, encodes the text and builds the pixel
 * array by hand.
 */
package com.bralevo.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dalvorix.hqg.R;

import java.util.Hashtable;

public class QrcodeImageActivity extends BaseActivity {

	public static final String KEY_QRCODE_STR = "qrcode_str";
	public static final String KEY_BITMAP = "bitmap";
	private ImageView ivQRCode;
	/**
	 * Half the side of the centre logo square, so the logo is scaled to 40×40 pixels.
	 */
	private static final int IMAGE_HALFWIDTH = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_image_layout);
		addBackListener();
		setMidTitle("二维码");
		ivQRCode = (ImageView)findViewById(R.id.qrcode_image);
		String qrcodeStr = getIntent().getStringExtra(KEY_QRCODE_STR);
		if(TextUtils.isEmpty(qrcodeStr)){
			finish();
			return;
		}
		Bitmap bitmap = getIntent().getParcelableExtra(KEY_BITMAP);
		createQRImage(qrcodeStr, bitmap);
	}

	private void createQRImage(String qrcodeStr, Bitmap bitmap)
	{
		if(bitmap != null){
			bitmap = zoomBitmap(bitmap, IMAGE_HALFWIDTH);
		}
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		// Highest error correction level, so the code stays readable with its centre covered by
		// the logo.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(qrcodeStr,
					BarcodeFormat.QR_CODE, 300, 300, hints);
			// Size is read back from the matrix rather than assumed to be the requested 300.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int halfW = width / 2;
			int halfH = height / 2;
			int[] pixelArr = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// the centre square shows the logo bitmap instead of code modules
					if(bitmap != null && x > halfW - IMAGE_HALFWIDTH
							&& x < halfW + IMAGE_HALFWIDTH
							&& y > halfH - IMAGE_HALFWIDTH
							&& y < halfH + IMAGE_HALFWIDTH){
						// Maps the pixel into logo coordinates. With a 300-wide matrix, halfW is
						// 150 and the strict bounds admit x from 131 to 169, giving logo x from 1
						// to 39, inside the 40-pixel logo.
						pixelArr[y * width + x] = bitmap.getPixel( x - halfW + IMAGE_HALFWIDTH,
								y - halfH + IMAGE_HALFWIDTH);
					}
					else if(matrix.get(x, y)){
						pixelArr[y * width + x] = 0xff000000;
					}else {
						pixelArr[y * width + x] = 0xffffffff;
					}
				}
			}
			Bitmap qrBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
			qrBitmap.setPixels(pixelArr,0,width,0,0,width,height);
			ivQRCode.setImageBitmap(qrBitmap);
		} catch (WriterException e) {
			// On an encoding failure the image view is left without an image.
			e.printStackTrace();
		}
	}

	private Bitmap zoomBitmap(Bitmap bitmap, int newHalfW) {
		Matrix matrix = new Matrix();
		// Target size is 2×newHalfW on both axes, so aspect ratio is not kept. For example, an
		// 80×120 logo gets scales 0.5 and about 0.333, ending up 40×40.
		float widthNext = (float)(newHalfW * 2);
		float heightNext = (float)(newHalfW * 2);
		float scaleWidht = widthNext / (float) bitmap.getWidth();
		float scaleHeight = heightNext / (float) bitmap.getHeight();
		matrix.setScale(scaleWidht, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, false);
	}
	
}
