/*
 * A serializable bean holding one contact's data in public fields, with two helpers: one turns the
 * numeric phone type into a Chinese label, and the other loads the contact's photo from the
 * Android contacts provider.
 */
package com.bralevo.newcontact;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactInfo implements Serializable{
	public Long id;//联系人id
	public Long contact_id;//安卓通讯库中id
	public String name;// 姓名
	public int type;// 电话类型：自定义、家庭、手机、工作、工作传真、家庭传真、寻呼机、其它。
	public String number;// 数字
	public String sortKey;//多音字处理后，字母模糊检索字符串
	public String address;//地址
	public int avator;//联系人图像id
	public String nickName;//昵称
	public int status = 0;
	public int iscollect = 0;
	public List<String> numberList = new ArrayList<String>();
	public String formattedNumber = "";
	public String phone;
	public String pinyin;
	/**
	 * 拼音组合
	 */
	public String allpinyin;
	
	 public String sortLetters; //显示数据拼音的首字母

	/**
	 * Maps type 0 to 7 to a label and any other value to the unknown label; for example, type 2
	 * returns the mobile label.
	 */
	public String getPhoneTypeNameById(){
		String result="";
		switch (type) {
			case 0:
				result="自定义";
				break;

			case 1:
				result="家庭";
				break;

			case 2:
				result="手机";
				break;

			case 3:
				result="工作";
				break;

			case 4:
				result="工作传真";
				break;

			case 5:
				result="家庭传真";
				break;

			case 6:
				result="寻呼机";
				break;

			case 7:
				result="其它";
				break;

			default:
				result="未知";
				break;
		}
		return result;
	}

	
	public Bitmap getAvator(Context context) {
    	Bitmap bitmap = null;
		// Zero in avator means no photo, so the provider is not queried and null is returned.
		if(avator !=0){
			try {
				// The photo URI appends id, not contact_id, to the contacts content URI.
				Uri uri = ContentUris.withAppendedId(  
	                    ContactsContract.Contacts.CONTENT_URI, id);
				InputStream stream = ContactsContract.Contacts
	                    .openContactPhotoInputStream(context.getContentResolver(),
	                            uri);
				if (stream != null) {
					bitmap = BitmapFactory.decodeStream(stream);
					stream.close();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
