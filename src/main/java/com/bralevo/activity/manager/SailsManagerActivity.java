/*
 * Builds a merchant management screen that shows the cached account and balance, a grid of entries
 * that each open a web page, and image buttons that launch other screens. On creation, init fills
 * the labels, computes one signed URL per entry of type, and then attaches the grid adapter and
 * click handlers. A grid tap passes the tapped cell's label and the URL at the same position to
 * WebViewActivity. The account name, password and key from AppInfoUtil are read from singletons
 * while the URLs are built.
 */
package com.bralevo.activity.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.BackgroundHelper;
import com.bralevo.lib.util.EncryptionUtil;
import com.dalvorix.hqg.R;
import com.webview.activity.WebViewActivity;

@SuppressWarnings("ConstantConditions")
public class SailsManagerActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Static, so the API domain is read once when the class is initialized, and later domain
	 * changes do not reach this value.
	 */
	private static String SAILS_HOME_URL = HttpRequest.getSingle().getApiDomain()+"/sync/mzagentgoto";

	/**
	 * Path keywords, one per grid entry; a tapped position picks the URL built from the keyword at
	 * the same index here.
	 */
	private String[] type = new String[]{"users", "edit", "sendmsg", "bill", "querycard","cardlist","couponlist","addagent","agentlist","transfercard","transfercardlog","chanagepwd","orderlist"};

	private MyGridView myGirdView;
	private SailsAdapter sailsAdapter;
	private ImageView airPay;//空中充值
	private ImageView imgUpload;// 空中上传
	/**
	 * Filled by getJumpUrl with one URL per type entry, in the same index order.
	 */
	private String [] girdUrl;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sails);
		this.addBackListener();
		this.setMidTitle("商家管理");
		setRightButton("后台", new View.OnClickListener() { // 商家后台网页
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ManagerBossActivity.class));
			}
		});
        // Needs the layout set just above, because init looks up its views by id.
        init();

		View sendTrends = findViewById(R.id.sendTrends);
		BackgroundHelper.getSingle().setbg(sendTrends, R.drawable.send_trends_normal, R.drawable.send_trends_pressed);
		sendTrends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WriteDynamicActivity.class);
				startActivity(intent);
			}
		});

		View useCoupon = findViewById(R.id.useCoupon);
		BackgroundHelper.getSingle().setbg(useCoupon, R.drawable.use_coupon_normal, R.drawable.use_coupon_presssed);
		useCoupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ConsumptionCouponActivity.class);
				startActivity(intent);
			}
		});
    }

    private void init(){
		TextView tvAccount = (TextView) findViewById(R.id.tvAccount);
		tvAccount.setText(String.format("商家账号：%s", UserDataCache.getSingle().getMzAccount()));

		TextView tvBalance = (TextView) findViewById(R.id.tvBalance);
		tvBalance.setText(String.format("余额：%s元", UserDataCache.getSingle().getBusinessLoginInfo().balance));

		// Runs before the item click listener is attached, so girdUrl is filled before any tap
		// reads it.
		getJumpUrl(type);
		myGirdView = (MyGridView) findViewById(R.id.sails_manager_gird);
        sailsAdapter = new SailsAdapter(this);
        myGirdView.setAdapter(sailsAdapter);

        airPay = (ImageView) findViewById(R.id.img_first_top);
        airPay.setOnClickListener(this);

        imgUpload = (ImageView) findViewById(R.id.sails_img_upload);
        imgUpload.setOnClickListener(this);

		myGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				// The title comes from the tapped cell's own text view, so the web page gets
				// whatever label the adapter drew.
				TextView tv_sails_manager = (TextView) view.findViewById(R.id.tv_sails_manager);
				String title = tv_sails_manager.getText().toString();
				intent.putExtra("title",title);
				intent.putExtra("url",girdUrl[position]);
				intent.setClass(SailsManagerActivity.this, WebViewActivity.class);
				startActivity(intent);
			}
		});
    }

	public void getJumpUrl(String[] type){
		String username = UserDataCache.getSingle().getMzAccount();
		String password = UserDataCache.getSingle().getMzPassword();
        // Shared prefix for every entry; only the password is URI-encoded, and the username goes
        // in as stored, e.g. username "a" gives a prefix ending in
        // "/username/a/password/<encoded>/type/".
        String tpt = SAILS_HOME_URL+"/username/"+username+"/password/"+Uri.encode(password)+"/type/";
        girdUrl = new String[type.length];
        for (int i = 0; i < type.length; i++){
            // The signature input joins username, raw password, manager key and type with commas;
            // its lowercase MD5 hex is appended, giving e.g. ".../type/users/sign/" plus 32 hex
            // characters.
            String str = username + "," + password + ","+AppInfoUtil.getInstance().getMain_manager_key()+"," + type[i];
			String sign = EncryptionUtil.md5Encode(str).toLowerCase();
            girdUrl[i] = tpt + type[i] + "/sign/" + sign;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two image views route here; any other id falls to default and does nothing.
        switch(v.getId()){
            case R.id.img_first_top:
                startActivity(new Intent(context,SkyRecharActivity.class));
                break;
            case R.id.sails_img_upload:
                startActivity(new Intent(context,ManagerUploadActivity.class));
                break;
            default:
                break;
        }
    }
}
