/*
 * Runs a dialer screen in which a twelve-key pad builds a number in a read-only text field. As the
 * number grows, the field filters T9Service's contacts into a list and swaps that list in for the
 * banner carousel. A second list shows the device call log, grouped so there is one row per number
 * with a repeat count. The call log is reloaded whenever the call-log provider changes, but only
 * after all four requested permissions are granted. Banners come from the cached user info and are
 * rebound when a "update_login_data" broadcast arrives.
 */
package com.bralevo.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.bralevo.activity.adapter.T9Adapter;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.Banner;
import com.bralevo.data.bean.CallLogInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.bralevo.service.T9Service;
import com.bralevo.util.DateUtil;
import com.dalvorix.hqg.R;
import com.elvevo.utils.PhoneHelper;
import com.utils.TaoShopHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CallRecordFragment extends BaseFragment implements View.OnClickListener {
    private MyViewPagerBanners myViewPagerBanners;
    private ListView listView;
    private GridView gvDia;
    private LinearLayout ad_layout;
    private ImageView call_record_calls;
    /**
     * Static so that other code can read the typed number. The dial pad and the clear in call()
     * are the only writers in this class, because the field cannot take focus or keyboard input.
     */
    public static EditText editText;
    /**
     * Tracks whether the number pad is visible; showNumber() flips it on each call and it starts
     * false.
     */
    private boolean isGvShow = false;
    /**
     * True while typed text is non-empty and the contact search list is shown; showNumber() leaves
     * the banners alone while this is set.
     */
    private boolean contactIsShow = false;
    private LinearLayout call_record_call;
    private ListView mListView;
    private RecordAdapter adapter;
    private T9Adapter mAdapter;
    /**
     * Holds one entry per distinct number from the last queryCallLog() pass, in newest-first
     * order; RecordAdapter reads it directly.
     */
    private List<CallLogInfo> listItems = new ArrayList<CallLogInfo>();
    private PhoneNumberAdapter phoneNumberAdapter;
    /**
     * Static handle to the live instance, set in initView() so other classes can call
     * refreshData(), showNumber() or setKeyBoard().
     */
    public static CallRecordFragment callRecordFragment;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        callRecordFragment = this;
        call_record_call = (LinearLayout) findView(R.id.call_record_call);
        // Registered on the activity and unregistered in onDestroy(), so the register and
        // unregister calls must stay paired.
        getActivity().registerReceiver(updateBroadcastReceiver, new IntentFilter("update_login_data"));
        gvDia = (GridView) findView(R.id.gv_dia);
        phoneNumberAdapter = new PhoneNumberAdapter(getContext());
        gvDia.setAdapter(phoneNumberAdapter);
        gvDia.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE stops the grid from scrolling while taps still reach the
                // item click listener.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        gvDia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String input = "";
                // Cell positions match the arrays in PhoneNumberAdapter: 0 to 8 give digits 1 to
                // 9, 9 pastes, 10 gives 0 and 11 deletes.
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
                        // Position 4 yields "5", because the first cell is digit 1.
                        input = String.valueOf(position + 1);
                        break;
                    case 9: {
                        // 将剪切板内容放入筛选EditText
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // With no clip, the method returns before the shared append at the end of
                        // the listener.
                        if (!clipboard.hasPrimaryClip()) {
                            Toast.makeText(getActivity(), "剪切板中没有内容", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        CharSequence clipText = clipboard.getPrimaryClip().getItemAt(0).getText();
                        if (clipText != null && !TextUtils.isEmpty(clipText.toString())) {
                            // The paste replaces the whole number rather than inserting at the
                            // cursor. A null or empty clip leaves the text unchanged.
                            editText.setText(clipText.toString());
                        }
                        break;
                    }
                    case 10:
                        input = "0";
                        break;
                    // 删除按钮被点击
                    case 11:
                        String value = editText.getText().toString();
                        int len = value.length();
                        // Removes the last character, so "123" becomes "12"; on empty text neither
                        // branch runs.
                        if (len == 1) {
                            editText.setText("");
                        } else {
                            if (value.length() > 1) {
                                editText.setText(value.substring(0, len - 1));
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Paste and delete leave input empty, so this append only adds a character for the
                // digit cells. Each setText fires the TextWatcher below.
                editText.setText(editText.getText().append(input));
            }
        });

        listView = (ListView) findView(R.id.lv_call_contacts);
        lin_call_number = (LinearLayout) findView(R.id.lin_call_number);
        editText = (EditText) findView(R.id.edit_text);

        ad_layout = (LinearLayout) findView(R.id.call_record_ad_layout);
        myViewPagerBanners = (MyViewPagerBanners) findView(R.id.ad_view);
        // Makes the banner box two to one: a 1080-pixel-wide screen gives a 540-pixel height.
        ViewGroup.LayoutParams params = ad_layout.getLayoutParams();
        params.width = GlobalData.getInstance().screenData.getScreenWidth();
        params.height = GlobalData.getInstance().screenData.getScreenWidth() / 2;
        ad_layout.setLayoutParams(params);
        bindBanners();

        // Taking away the input type and focus keeps the soft keyboard hidden, so the pad is the
        // only way to type.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The T9 adapter is built lazily on the first keystroke after contacts are loaded.
                // Until then, typing only toggles visibility.
                if (T9Service.getInstance().getContactListAll().size() > 0) {
                    contactIsShow = true;
                    if (mAdapter == null) {
                        mAdapter = new T9Adapter(getContext());
                        mAdapter.assignment(T9Service.getInstance().getContactListAll());
                        listView.setAdapter(mAdapter);
                        listView.setTextFilterEnabled(true);
                    }
                    // The filter runs on every change, including back to empty, so the list always
                    // matches the current text.
                    mAdapter.getFilter().filter(s);
                }

                // Empty text restores the idle layout of banners and pad. Any text switches to the
                // search results.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    listView.setVisibility(View.GONE);
                    editText.setVisibility(View.GONE);
                    myViewPagerBanners.setVisibility(View.VISIBLE);
                    lin_call_number.setVisibility(View.VISIBLE);
                    contactIsShow = false;
                } else {
                    myViewPagerBanners.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.VISIBLE);
                    contactIsShow = true;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the number from the row's TvNumAddr view instead of from the adapter, so
                // the dialled value is whatever text that row shows.
                String phoneNum = ((TextView) view.findViewById(R.id.TvNumAddr)).getText().toString().trim();
                call(phoneNum);
            }
        });
        call_record_calls = (ImageView) findView(R.id.call_record_calls);
        call_record_calls.setOnClickListener(this);

        mListView = (ListView) findView(R.id.call_record_list);
        adapter = new RecordAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(mOnItemListViewClickListener);

        // The observer registration and the first call-log load happen only when every permission
        // is granted. Otherwise the call list stays empty.
        XXPermissions.with(getActivity()).constantRequest().permission(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    mContext.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI,
                            true, mCallLogObserver);
                    queryCallLog();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {

            }
        });
    }

    private final AdapterView.OnItemClickListener mOnItemListViewClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The cast relies on mListView being bound to a RecordAdapter.
            CallLogInfo item = (CallLogInfo) ((RecordAdapter) parent.getAdapter()).getItem(position);

            PhoneHelper.INSTANCE.phone(mContext, item.name, item.number);
        }
    };

    /**
     * Rebinds banners after a login-data update so that the carousel reflects the new user info.
     */
    private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update_login_data".equals(intent.getAction())) {
                bindBanners();

            }
        }
    };

    /**
     * Contacts and the call log are reloaded in separate try blocks, so a failure in the contact
     * reload does not stop the call-log reload.
     */
    public void refreshData() {
        try {
            T9Service.getInstance().queryContactAll();
            T9Service.getInstance().getContactListAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Registers the same observer that initView() registers after permission, and
            // queryCallLog() swallows its own errors.
            mContext.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI,
                    true, mCallLogObserver);
            queryCallLog();
            adapter.notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityFragmentResult(String value) {

    }

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_call_record;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == call_record_calls) {
            call(editText.getText().toString().trim());
        }
    }

    private LinearLayout lin_call_number;

    @Override
    public void onResume() {
        super.onResume();
        // The carousel cycles only while the fragment is resumed and is paused again in onStop().
        myViewPagerBanners.startImageCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        myViewPagerBanners.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(updateBroadcastReceiver);
        // Unregisters both the broadcast receiver and the call-log observer so that neither fires
        // against this fragment after it is destroyed.
        mContext.getContentResolver().unregisterContentObserver(mCallLogObserver);
    }

    private void bindBanners() {
        List<String> banners = new ArrayList<>();
        // Each banner's ico is passed to the carousel in list order, so a click position maps back
        // to the same index in dial_banner.
        List<Banner> list = UserDataCache.getSingle().getUserInfo().dial_banner;
        for (Banner banner : list) {
            banners.add(banner.ico);
        }
        myViewPagerBanners.setImageResources(banners, new MyViewPagerBanners.PagerBannersListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                // Looks the URL up again from the current user info at click time, then opens it
                // with an empty title.
                String url = UserDataCache.getSingle().getUserInfo().dial_banner.get(position).url;
                TaoShopHelper.INSTANCE.openWebView(getActivity(), "", url);
                // Restarts cycling after opening the web view.
                myViewPagerBanners.startImageCycle();
            }
        });

    }

    /**
     * Toggles the number pad. Banner visibility follows the pad only when no contact search is
     * shown, so results are never covered.
     */
    public void showNumber() {
        if (isGvShow) {
            lin_call_number.setVisibility(View.GONE);
            if (!contactIsShow) {
                myViewPagerBanners.setVisibility(View.GONE);
            }
            isGvShow = false;
        } else {
            lin_call_number.setVisibility(View.VISIBLE);
            if (!contactIsShow) {
                myViewPagerBanners.setVisibility(View.VISIBLE);
            }
            isGvShow = true;
        }
    }

    /**
     * An empty or whitespace-only number shows a prompt instead of dialling.
     */
    private void call(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show("请输入拨打的电话号码");
            return;
        }

        PhoneHelper.INSTANCE.phone(mContext, "", phoneNumber);
        // Clearing the text fires the TextWatcher, which brings back the banners and the pad.
        editText.setText("");
    }

    // input电话号码
    private void input(String value) {
        // Inserts value at the cursor. For "123" with the cursor at 1, value "9" gives "1923" and
        // the cursor moves to 2.
        int index = editText.getSelectionStart();
        String str = editText.getText().toString();
        editText.setText(str.substring(0, index) + value + str.substring(editText.getSelectionStart(), str.length()));
        // Moving the cursor one place assumes value is a single character.
        editText.setSelection(index + 1, index + 1);
    }

    /**
     * Dial-pad grid adapter. number and letter are parallel arrays, so index 2 shows "3" over
     * "DEF".
     */
    public class PhoneNumberAdapter extends BaseAdapter {

        private String[] number = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "粘贴", "0", ""};
        private String[] letter = {"", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "", "+", ""};
        private Context context;

        public PhoneNumberAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Always 12, the length of number.
            return number.length > 0 ? number.length : 0;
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
                holder.number_layout = (RelativeLayout) convertView.findViewById(R.id.number_layout);
                holder.del_layout = (LinearLayout) convertView.findViewById(R.id.del_layout);
                holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The paste cell (9) and the delete cell (11) show no letter line.
            if (position == 9 || position == 11) {
                holder.tv_letter.setVisibility(View.GONE);
            } else {
                holder.tv_letter.setVisibility(View.VISIBLE);
            }

            // The paste label is longer than a digit, so it uses a smaller text size.
            if (position == 9) {
                holder.tv_number.setTextSize(13);
            }

            // The last cell hides the digit layout and shows the delete layout instead.
            if (position == 11) {
                holder.number_layout.setVisibility(View.GONE);
                holder.del_layout.setVisibility(View.VISIBLE);
            }

            // The delete layout removes the last character, the same as grid position 11, so a tap
            // on either gives the same edit.
            holder.del_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = editText.getText().toString();
                    int len = value.length();
                    if (len == 1) {
                        editText.setText("");
                    } else {
                        if (value.length() > 1) {
                            editText.setText(value.substring(0, len - 1));
                        }
                    }
                }
            });

            holder.tv_letter.setText(letter[position]);
            holder.tv_number.setText(number[position]);
            // Each cell is a quarter of the grid's current height, so the twelve cells fill the
            // grid in four rows.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight() / 4);
            convertView.setLayoutParams(param);
            return convertView;
        }

        public class ViewHolder {
            RelativeLayout number_layout;
            LinearLayout del_layout;
            TextView tv_letter;
            TextView tv_number;
        }
    }


    /**
     * Renders listItems, the grouped call log, one row per distinct number.
     */
    class RecordAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * Avatar backgrounds cycle by row: position 7 uses index 7 % 5 = 2, the third image.
         */
        private int[] imageList = new int[]{R.drawable.contact_head_img_one, R.drawable.contact_head_img_two, R.drawable.contact_head_img_three, R.drawable.contact_head_img_four, R.drawable.contact_head_img_five};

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
            // Every row reports id 0, so item clicks are resolved by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_call_record, null);
                holder.type = (TextView) convertView.findViewById(R.id.imageView1);
                holder.number = (TextView) convertView.findViewById(R.id.number);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.date = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CallLogInfo item = listItems.get(position);

            holder.type.setBackgroundResource(imageList[position % imageList.length]);
            // "未知" is the placeholder that queryCallLog() sets for a missing cached name, so such
            // rows count as unnamed.
            if (!TextUtils.isEmpty(item.name) && !item.name.equals("未知")) {
                holder.name.setText(item.name);
                // A named row shows the first character of the name as its avatar text.
                holder.type.setText(item.name.substring(0, 1));
            } else {

                holder.name.setText(item.number);
                try {
                    // An unnamed row shows the number and the number's first two characters, or
                    // one character if shorter. An empty or null number throws, and the exception
                    // is caught and logged.
                    if (item.number.length() >= 2) {
                        holder.type.setText(item.number.substring(0, 2));
                    } else {
                        holder.type.setText(item.number.substring(0, 1));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Shows the repeat count that queryCallLog() builds for this number.
            holder.number.setText(" (" + item.count + ")");
            try {

                // DATE holds epoch milliseconds as text. If it cannot be parsed as a long, the raw
                // string is shown.
                holder.date.setText(DateUtil.getTime(Long.valueOf(item.date)));
            } catch (Exception ex) {
                ex.printStackTrace();
                holder.date.setText(item.date);
            }

            return convertView;
        }

        class ViewHolder {
            public TextView type;
            public TextView number;
            public TextView name;

            public TextView date;
            public TextView duration;
        }
    }

    /**
     * The Handler is tied to the looper of the thread that constructs the fragment. Each call-log
     * change reloads the list and refreshes the adapter on that thread.
     */
    private ContentObserver mCallLogObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Reloading clears listItems first, so the adapter must be notified afterwards, which
            // it is on the next line.
            queryCallLog();
            adapter.notifyDataSetChanged();

        }
    };


    //查询数据库, 需要READ_CALL_LOG权限
    public void queryCallLog() {

        Cursor cursor = null;

        try {

            // 1.查询呼叫记录
            listItems.clear();
            String[] cols = new String[]{
                    CallLog.Calls._ID,
                    CallLog.Calls.NUMBER,  // 号码
                    CallLog.Calls.DATE,    // 日期
                    CallLog.Calls.DURATION,// 时长
                    CallLog.Calls.TYPE,  // 类型
                    CallLog.Calls.CACHED_NAME,
                    CallLog.Calls.CACHED_NUMBER_TYPE,
                    CallLog.Calls.CACHED_NUMBER_LABEL
            };

            // Newest calls come first, so the first row seen for each number is its most recent
            // call.
            cursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    cols, null, null, "date DESC");

            // A null cursor leaves listItems empty because it was already cleared above.
            if (cursor == null)
                return;


            // Maps each number to its first, newest, entry. For rows A, B, A, the list becomes [A,
            // B] and A's count rises once.
            Map<String, CallLogInfo> map = new TreeMap<String, CallLogInfo>();

            while (cursor.moveToNext()) {
                CallLogInfo item = new CallLogInfo();
                item.name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));

                item.number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                item.type = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
                item.date = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
                item.duration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));
                if (TextUtils.isEmpty(item.name)) {
                    item.name = "未知";
                }

                // A null number makes the TreeMap throw, which ends the loop in the catch below
                // and keeps the rows read so far.
                if (map.containsKey(item.number)) {
                    CallLogInfo temp = map.get(item.number);
                    temp.count++;

                } else {

                    // Only the first entry for each number goes into both the map and the list, so
                    // later rows add nothing but count.
                    map.put(item.number, item);
                    listItems.add(item);
                }

            }


        } catch (Exception ex) {
            // Errors are logged rather than rethrown, and the finally block closes the cursor
            // whether or not the loop finished.
            ex.printStackTrace();
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ex) {
            }
        }

    }

    /**
     * "1" shows the keypad container and hides the call list, "2" does the reverse, and any other
     * value changes nothing.
     */
    public void setKeyBoard(String data) {
        Log.i("data===", "===flag===" + data);
        if ("1".equals(data)) {
            call_record_call.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else if ("2".equals(data)) {
            call_record_call.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }
}
