/*
 * Builds a signed request URL from the stored coordinates, the cached account and the device ID,
 * then shows the server page for it in a full-screen WebView. Everything is computed once in
 * onCreate, and the WebView is configured before the first load. Links open inside the same view,
 * and the back key closes the screen.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.util.EncryptionUtil;
import com.dalvorix.hqg.R;

public class MakeFriends extends BaseActivity{
	 private WebView webView;
	 String jingdu="";
	 String weidu="";
	 String imei="";
	 String num="";
	 String url_path="";
	 String md5;
	 private SharedPreferences sharedPreferences;
	 private static final String APP_CACAHE_DIRNAME = "/webcache";
	 private TextView makefs;
	 /**
	  * Back closes the activity outright instead of stepping back through the WebView's page
	  * history.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
 	    if (keyCode == KeyEvent.KEYCODE_BACK) {
 	    	finish();
 	    	return true;
 	    }
 	    return super.onKeyDown(keyCode, event);
 		}
	 @Override
	 protected void onDestroy() {
	 super.onDestroy();
	 }
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	     setContentView(R.layout.near_shop_layout);
	     
	     makefs=(TextView) findViewById(R.id.makefs);
	     makefs.setText("找一找");
	     sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	     // Missing preferences give empty strings, so the URL and signature still build, with
	     // empty location parts.
	     jingdu = sharedPreferences.getString("Longitude", "");
	     weidu = sharedPreferences.getString("Latitude","");
	     num=UserDataCache.getSingle().getAccount();
	     imei=getLocalImeiAaddress();
	     // The signature is the lowercase MD5 of account, device ID, jingdu, weidu and the salt
	     // joined by commas. The server can only match it if it joins the same values in this
	     // order.
	     md5 = EncryptionUtil.md5Encode(num+","+imei +","+jingdu+","+weidu+","+"YOUR_SIGN_SALT").toLowerCase();
	     url_path = "http://m.findhost.example:88/sync/find?username="+num+"&k="+imei+"&location="+jingdu+","+weidu+"&sign="+md5;
	     webView = (WebView) findViewById(R.id.near_shop_web);
	     initWebView();
	     // Each clicked link is loaded into this same WebView rather than handed to an external
	     // browser.
	     webView.setWebViewClient(new WebViewClient() {
	         public boolean shouldOverrideUrlLoading(WebView view, String url) {
	             view.loadUrl(url);
	             return false; 
	         }
	     });
	     
	     webView.loadUrl(url_path);
	   }
	
	 /**
	  * Turns on JavaScript, DOM storage, database storage and the application cache, with the
	  * cache stored under the app's files directory plus "/webcache".
	  */
	 private void initWebView(){
		 	// 设置支持JavaScript
	        webView.getSettings().setJavaScriptEnabled(true);
	        // 设置优先级
	        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	        // 开启 DOM storage
	        webView.getSettings().setDomStorageEnabled(true);
	        
	        // HTML5离线存储
	        // 开启 database storage API 功能  
	        webView.getSettings().setDatabaseEnabled(true);  
	        String cacheDirPath = getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME;
	        Log.i("cacher", "cacheDirPath="+cacheDirPath);
	        //设置数据库缓存路径
	        webView.getSettings().setDatabasePath(cacheDirPath); 
	        //设置  Application Caches 缓存目录  
	        webView.getSettings().setAppCachePath(cacheDirPath);    
	        //开启 Application Caches 功能  
	        webView.getSettings().setAppCacheEnabled(true); 
	 }

	 
	 @Override
		protected void onResume() {
		 super.onResume();
		 // onResume also runs right after onCreate, so the first showing loads the URL and then
		 // reloads it once.
		 webView.reload();
	 }
	 
	 
	 /**
	     * 获取当前设备的IMEI
	     * @return imei
	     */
	    public String getLocalImeiAaddress() {
	            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
	            String serialnumber;
	            // Without phone-state permission, getDeviceId throws SecurityException; an empty
	            // ID is returned then, and signing still goes ahead.
	            try {
	            	serialnumber=telephonyManager.getDeviceId();
	            } catch (SecurityException e) {
	            	serialnumber="";
	            }
	            return serialnumber;
	    }
}
