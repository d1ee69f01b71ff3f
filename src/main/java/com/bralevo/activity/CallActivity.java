/*
 * Runs a dial screen with a twelve-key pad that types into a read-only number field, and a list of
 * recent calls with one row per number. Each change to the field filters a T9 contact list. It
 * also switches between an idle layout (banner, title, keypad and the host activity's view shown)
 * and a search layout (contact matches and the bottom bar shown). Call history is read from the
 * system call log, grouped by number with a count, and re-read whenever that log changes. Banner
 * images come from the cached user info and are rebound when the "update_login_data" broadcast
 * arrives. Calls from the field, from contact matches and from history rows all go through
 * LinphoneHelper.call.
 */
package com.bralevo.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.activity.adapter.T9Adapter;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.Banner;
import com.bralevo.data.bean.CallLogInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.bralevo.lib.view.MyViewPagerBanners.PagerBannersListener;
import com.bralevo.service.T9Service;
import com.bralevo.util.DateUtil;
import com.dalvorix.hqg.R;
import com.beltara.utils.UserBalanceHelper;
import com.webview.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CallActivity extends BaseActivity implements OnClickListener {

    private LinearLayout linear_bottom;
    private LinearLayout bt_call;
    private LinearLayout bt_delete;// 删除
    private LinearLayout bt_leftimage;
    private TextView title_text;
    /**
     * Set to the running instance in onCreate; the keypad adapter and the balance-refresh callback
     * use it as their Context.
     */
    public static CallActivity context;
    private LinearLayout lin_call_number;
    private ImageView image;
    /**
     * Static so the single input field can be reached from outside the instance; keypad taps,
     * delete and call all read or rewrite it here.
     */
    public static EditText editText;
    private ListView listView;
    /**
     * True while the field holds text (search layout), false once it is emptied; showNumber reads
     * it to decide whether the call history may be shown.
     */
    private boolean contactIsShow = false;
    /**
     * Starts false and is flipped only by showNumber; it tells that method which way to toggle the
     * keypad.
     */
    private boolean isGvShow = false;
    private PhoneNumberAdapter phoneNumberAdapter;
    private GridView gvDia;
    private T9Adapter adapter;
    private MyViewPagerBanners myViewPagerBanners;

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so this activity stays
        // alive; the default back handling runs only when no home activity resolves.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.call_layout);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks or the unregister throws.
        registerReceiver(updateBroadcastReceiver, new IntentFilter("update_login_data"));
        initview();
    }

    @Override
    protected void onResume() {
        // 开始轮播
        myViewPagerBanners.startImageCycle();
        // Reads the app name from the cached user info on every resume, so that info must already
        // be loaded when this screen shows.
        title_text.setText(UserDataCache.getSingle().getUserInfo().app.appname);
        super.onResume();
    }

    @Override
    protected void onStop() {
        // 停止轮播
        super.onStop();
        // Stops the banner rotation that onResume starts, so it does not run while the screen is
        // hidden.
        myViewPagerBanners.pushImageCycle();
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(updateBroadcastReceiver);
        // Matches the registration in initview; without it the observer would keep re-querying for
        // a destroyed activity.
        getContentResolver().unregisterContentObserver(mCallLogObserver);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initview() {
        // 拨号盘
        gvDia = (GridView) findViewById(R.id.gv_dia);
        phoneNumberAdapter = new PhoneNumberAdapter(context);
        gvDia.setAdapter(phoneNumberAdapter);
        gvDia.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming only ACTION_MOVE stops the grid from scrolling when the user drags,
                // while taps still reach the item click listener.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        gvDia.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the grid position to the key label in the same order as
                // PhoneNumberAdapter.number: 0..8 give "1".."9" (position 4 gives "5"), 9 gives
                // "*", 10 gives "0" and 11 gives "#".
                String ch = "0";
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        ch = String.valueOf(position + 1);
                        break;
                    case 9:
                        ch = "*";
                        break;
                    case 10:
                        ch = "0";
                        break;
                    case 11:
                        ch = "#";
                        break;
                    default:
                        break;
                }
                // Always appends at the end, whatever the cursor position; setText fires the
                // TextWatcher below, which filters contacts and switches the layout.
                editText.setText(editText.getText().append(ch));
            }
        });
        image = (ImageView) findViewById(R.id.image);
        bt_call = (LinearLayout) findViewById(R.id.bt_call);
        bt_call.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_call_contacts);
        lin_call_number = (LinearLayout) findViewById(R.id.lin_call_number);
        bt_leftimage = (LinearLayout) findViewById(R.id.bt_leftimage);
        bt_leftimage.setOnClickListener(this);
        bt_delete = (LinearLayout) findViewById(R.id.bt_delete);
        bt_delete.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.edit_text);
        title_text = (TextView) findViewById(R.id.title_text);
        linear_bottom = (LinearLayout) findViewById(R.id.linear_bottom);
        linear_bottom.setVisibility(View.GONE);
        linear_bottom.setOnClickListener(this);

        findViewById(R.id.tvAccount).setOnClickListener(this); //刷新并显示余额


        myViewPagerBanners = (MyViewPagerBanners) findViewById(R.id.ad_view);
        // 给广告容器赋值
        ViewGroup.LayoutParams lps = myViewPagerBanners.getLayoutParams();
        lps.width = GlobalData.getInstance().screenData.getScreenWidth();
        // Keeps a 320:198 aspect ratio using integer division, so a 1080-pixel-wide screen gives
        // 1080 * 198 / 320 = 668 pixels of height.
        lps.height = GlobalData.getInstance().screenData.getScreenWidth() * 198 / 320;
        myViewPagerBanners.setLayoutParams(lps);

        bindBanners();

        // With no input type and no focus the soft keyboard never opens, so the text can change
        // only through the keypad, delete and call.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering happens only when T9Service has contacts; the adapter is built on the
                // first change and reused for every later one.
                if (T9Service.getInstance().getContactListAll().size() > 0) {
                    contactIsShow = true;
                    if (adapter == null) {
                        adapter = new T9Adapter(CallActivity.this);
                        adapter.assignment(T9Service.getInstance().getContactListAll());
                        listView.setAdapter(adapter);
                        listView.setTextFilterEnabled(true);
                    }
                    // Android's Filter runs in the background and publishes its results later, so
                    // the list may update after this method has returned.
                    adapter.getFilter().filter(s);
                }
                // An empty field restores the idle layout and shows the host activity's view
                // again; any text switches to the search layout.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    MainActivity.getActivity().setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    editText.setVisibility(View.GONE);
                    title_text.setVisibility(View.VISIBLE);
                    linear_bottom.setVisibility(View.GONE);
                    myViewPagerBanners.setVisibility(View.VISIBLE);
                    lin_call_number.setVisibility(View.VISIBLE);
                    contactIsShow = false;
                } else {
                    myViewPagerBanners.setVisibility(View.INVISIBLE);
                    MainActivity.getActivity().setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.VISIBLE);
                    title_text.setVisibility(View.GONE);
                    linear_bottom.setVisibility(View.VISIBLE);
                    contactIsShow = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bt_delete.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                editText.setText("");
                // Returning false leaves the long press unconsumed, so onClick may also fire on
                // release; by then the field is empty and the delete branch does nothing.
                return false;
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The number is taken from the row's displayed text and trimmed, so it is dialed
                // exactly as the T9 row shows it.
                TextView tv = (TextView) view.findViewById(R.id.TvNumAddr);
                String number = tv.getText().toString().trim();
                call(number);
            }
        });

        // Passing true also reports changes to URIs below the call log; the first query fills
        // listItems before the history adapter is attached.
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, mCallLogObserver);
        queryCallLog();
        lvRecord = (ListView) findViewById(R.id.screen_tab_history_listView);
        recordAdapter = new RecordAdapter(this);
        lvRecord.setAdapter(recordAdapter);
        lvRecord.setOnItemClickListener(mOnItemListViewClickListener);

    }

    private final OnItemClickListener mOnItemListViewClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RecordAdapter notesAdapter = (RecordAdapter) parent.getAdapter();
            CallLogInfo info = notesAdapter.getItem(position);
            // Dials the stored number and passes the cached name along, with the clicked row view
            // as the anchor.
            LinphoneHelper.call(lvRecord, info.number, info.name);
        }
    };

    /**
     * 监听通话记录数据库改变
     */
    private ContentObserver mCallLogObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The observer was built with a Handler on the thread that created the activity, so
            // the re-query and refresh run there.
            queryCallLog();
            recordAdapter.notifyDataSetChanged();
        }
    };


    /**
     * Reads the activity's listItems directly instead of keeping its own copy, so queryCallLog
     * must fill that list before notifyDataSetChanged is called.
     */
    class RecordAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public RecordAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public CallLogInfo getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing in this screen relies on item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View v = convertView;
            // Inflates a row only when none is recycled and caches its child views in the tag, so
            // later rows skip the findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.callog_item_adapter, null);
                holder.type = (ImageView) v.findViewById(R.id.imageView1);
                holder.jiantou = (ImageView) v.findViewById(R.id.callog_image);
                holder.call_line = (ImageView) v.findViewById(R.id.layout_xian);
                holder.name = (TextView) v.findViewById(R.id.nickname);
                holder.number = (TextView) v.findViewById(R.id.phone);
                holder.date = (TextView) v.findViewById(R.id.time);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            final CallLogInfo info = listItems.get(position);

            holder.jiantou.setImageResource(R.drawable.callog_jiantou);
            holder.call_line.setImageResource(R.drawable.call_line);
            // 1 接入 2 拨出 3未接
            if ("1".equals(info.type)) {
                holder.type.setImageResource(R.drawable.call_coming);
            } else if ("2".equals(info.type)) {
                holder.type.setImageResource(R.drawable.call_ougoing);
            } else {
                holder.type.setImageResource(R.drawable.call_missing);
            }
            holder.name.setText(info.name);
            // The count grows by one for each later row with the same number, so a number called
            // three times shows its starting count plus 2.
            holder.number.setText(info.number + " (" + info.count + ")");
            // DATE is epoch milliseconds stored as text; if it cannot be parsed, the raw string is
            // shown instead.
            try {
                holder.date.setText(DateUtil.getTime(Long.valueOf(info.date)));
            } catch (Exception e) {
                e.printStackTrace();
                holder.date.setText(info.date);
            }
            return v;
        }

        class ViewHolder {
            public ImageView type;
            public ImageView jiantou;
            public ImageView call_line;
            public TextView name;
            public TextView number;
            public TextView date;
            public TextView duration;
        }
    }

    /**
     * 查询通话记录
     */
    public void queryCallLog() {
        Cursor cursor = null;
        try {
            // The list is cleared first, so a failure partway through leaves only the rows read up
            // to that point.
            listItems.clear();
            String[] projection = {CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
                    CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
                    CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.CACHED_NUMBER_LABEL};
            cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null,
                    "date" + " DESC");
            if (null == cursor) {
                return;
            }
            // Keyed by number; it only detects repeats, while listItems keeps the newest-first
            // order for display.
            TreeMap<String, CallLogInfo> mTreeMap = new TreeMap<String, CallLogInfo>();
            while (cursor.moveToNext()) {
                CallLogInfo info = new CallLogInfo();
                info.name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                info.number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                info.type = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
                info.date = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
                info.duration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));
                if (TextUtils.isEmpty(info.name)) {
                    // Rows without a cached contact name get this placeholder so the name view is
                    // never blank.
                    info.name = "未知";
                }
                if (mTreeMap.containsKey(info.number)) {
                    mTreeMap.get(info.number).count += 1;
                } else {
                    mTreeMap.put(info.number, info);
                    listItems.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                try {
                    // An error while closing is ignored so it cannot hide the result of the query.
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private List<CallLogInfo> listItems = new ArrayList<CallLogInfo>();
    private ListView lvRecord;
    private RecordAdapter recordAdapter;

    /**
     * 绑定广告条
     */
    private void bindBanners() {
        // Image URLs are collected in the same order as dial_banner, so a clicked position is
        // looked up again in the cache at click time to find its link.
        List<String> listStr = new ArrayList<>();
        List<Banner> list = UserDataCache.getSingle().getUserInfo().dial_banner;
        for (Banner bannerOne : list) {
            listStr.add(bannerOne.ico);
        }
        myViewPagerBanners.setImageResources(listStr, new PagerBannersListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                Intent it = new Intent(CallActivity.this, WebViewActivity.class);
                it.putExtra("title", "商家推荐");
                it.putExtra("url", UserDataCache.getSingle().getUserInfo().dial_banner.get(position).url);
                startActivity(it);
            }
        });
    }

    /**
     * 拨打电话
     *
     * @param number
     */
    private void call(String number) {
        // An empty number shows a prompt and returns; otherwise the call is placed with no name
        // and the field is cleared, which makes the watcher restore the idle layout.
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show("请输入拨打的电话号码");
            return;
        }
        LinphoneHelper.call(bt_call, number, "");
        editText.setText("");
    }

    /**
     * 拨号盘
     */
    public class PhoneNumberAdapter extends BaseAdapter {

        private Context context;
        /**
         * The two arrays are matched by index: position 10 is "0" with "+" as its letter text, and
         * positions 9 and 11 have no letters.
         */
        private String[] number = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};
        private String[] letter = {"", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "", "+",
                ""};

        public PhoneNumberAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Always returns 12, since the array is fixed and never empty.
            if (number.length > 0) {
                return number.length;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_popup_diaitem, null);
                holder = new ViewHolder();
                holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The letter line is hidden for "*" and "#", and shown for every other key, including
            // "1" with its empty text.
            if (position == 9 || position == 11) {
                holder.tv_letter.setVisibility(View.GONE);
            } else {
                holder.tv_letter.setVisibility(View.VISIBLE);
            }
            holder.tv_letter.setText(letter[position]);
            holder.tv_number.setText(number[position]);
            // calc height
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight() / 4);
            convertView.setLayoutParams(param);

            return convertView;
        }

        public class ViewHolder {
            TextView tv_letter;
            TextView tv_number;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_leftimage:
                showNumber();
                break;
            case R.id.bt_call: // 拨号
                String number = editText.getText().toString().trim();
                call(number);
                break;
            case R.id.tvAccount: // 刷新并显示余额
                // The progress dialog is closed and the balance dialog shown whatever the result
                // of the refresh.
                showProgressDialog("刷新数据...");
                UserDataCache.getSingle().refreshData(context, new HttpCallBackListener() {
                    @Override
                    public void onBack(HttpResult result) {
                        cancelProgressDialog();
                        UserBalanceHelper.Companion.balanceDialog(context);
                    }
                });
                break;
            case R.id.bt_delete: // 删除
                // Removes the last character, so "1234" becomes "123" and "1" becomes ""; an empty
                // field is left unchanged.
                String textString = editText.getText().toString();
                int length = textString.length();
                if (length == 1) {
                    editText.setText("");
                } else if (length > 1) {
                    editText.setText(textString.substring(0, length - 1));
                }
                break;
        }
    }

    /**
     * 更新显示数字
     */
    public void showNumber() {
        // Flips the keypad's visibility and the arrow icon; call history is shown only when the
        // keypad closes and no search is active.
        if (isGvShow) { // 如果数字盘是显示状态，则隐藏。（显示联系人）
            lin_call_number.setVisibility(View.GONE);
            image.setImageResource(R.drawable.callup);
            linear_bottom.setGravity(Gravity.BOTTOM);
            if (!contactIsShow) { // 隐藏拨号盘，显示通话记录
                lvRecord.setVisibility(View.VISIBLE);
                myViewPagerBanners.setVisibility(View.GONE);
            }
            isGvShow = false;
        } else { // 如果数字盘是隐藏状态，则显示。（显示拨号盘）
            lin_call_number.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.calldown);
            linear_bottom.setGravity(Gravity.BOTTOM);
            // Both branches hide the history while the keypad is open; the banner comes back only
            // when no search is active.
            if (contactIsShow) {
                lvRecord.setVisibility(View.GONE);
            } else {
                lvRecord.setVisibility(View.GONE);
                myViewPagerBanners.setVisibility(View.VISIBLE);
            }
            isGvShow = true;
        }
    }

    /**
     * 输入
     *
     * @param string
     */
    private void input(String string) {
        // Inserts at the cursor and moves the cursor one place right, which is correct only when a
        // single character is inserted.
        int index = editText.getSelectionStart();
        String nr = editText.getText().toString();
        String newNr = nr.substring(0, index) + string
                + nr.substring(editText.getSelectionStart(), nr.length());
        editText.setText(newNr);
        editText.setSelection(index + 1, index + 1);
    }

    /**
     * 广播接受者
     */
    private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 接受更新登录信息的广播
            if ("update_login_data".equals(intent.getAction())) {
                bindBanners();
            }
        }
    };
}
