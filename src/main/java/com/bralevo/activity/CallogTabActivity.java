/*
 * Shows the device call log as a list with one row per phone number, each labelled with how many
 * calls that number has. queryCallLog refills the shared listItems from the call-log provider, and
 * RecordAdapter renders straight from that same list, so every refresh must clear and refill
 * listItems before notifyDataSetChanged is called. A ContentObserver registered in onCreate
 * re-runs the query whenever the call log changes, and onDestroy unregisters it. Tapping a row
 * places a call through LinphoneHelper, and the title-bar button deletes the whole call log after
 * confirmation.
 */
package com.bralevo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.data.bean.CallLogInfo;
import com.bralevo.util.DateUtil;
import com.dalvorix.hqg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *  通讯记录
 * 
 */
public class CallogTabActivity extends BaseActivity{
	
	private ListView mListView;
	private RecordAdapter adapter;
	/**
	 * Shared by queryCallLog and RecordAdapter; holds only the first row seen for each number, in
	 * provider sort order.
	 */
	private List<CallLogInfo> listItems = new ArrayList<CallLogInfo>();

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the dialog below uses it as its Context; getInstance hands the same object to
		// other callers.
		instance = this;
		setContentView(R.layout.activity_tab_calllog);
		setMidTitle("最近通话");
		setRightButton("清除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(instance)
	            .setTitle("提示")
	            .setMessage("确定删除所有通话记录？")
	            .setPositiveButton("确定",
	                      new DialogInterface.OnClickListener() {
	                          public void onClick(DialogInterface arg0, int arg1) {
	                        	  try {
	      							// A null selection removes every row in the call log; a
	      							// failure is only printed, and the list is still emptied
	      							// below.
	      							getContentResolver().delete(Calls.CONTENT_URI, null, null);					
	      						} catch (Exception e) {
	      							e.printStackTrace();
	      						}	
	                        	   // Empties the screen at once instead of waiting for a requery.
	                        	   listItems.clear();					
	      						   adapter.notifyDataSetChanged();
	                          }						
	                      })
	            .setNegativeButton("取消", null)
	            .create()
	            .show();

			}
		}
		);
		// Passing true also reports changes on URIs below Calls.CONTENT_URI.
		getContentResolver().registerContentObserver(Calls.CONTENT_URI, true, mCallLogObserver);
		// Runs before the adapter exists; that works because the adapter reads listItems only when
		// asked for rows.
		queryCallLog();		
		mListView = (ListView) findViewById(R.id.screen_tab_history_listView);			
		adapter = new RecordAdapter(this);
		mListView.setAdapter(adapter);		
		mListView.setOnItemClickListener(mOnItemListViewClickListener);		
	}
	
	private final OnItemClickListener mOnItemListViewClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter_view, View view, int position,
				long id) {
			RecordAdapter adapter = (RecordAdapter) adapter_view.getAdapter();
			CallLogInfo call = adapter.getItem(position);
			LinphoneHelper.call(mListView, call.number, call.name);
		}
	};

	public static CallogTabActivity instance;
	
	public static CallogTabActivity getInstance() {
		return instance;
	}


	public void queryCallLog() {

		Cursor cursor = null;
		try {
			listItems.clear();
			final String[] CALL_LOG_JOIN_PROJECTION = new String[] {
					Calls._ID, Calls.NUMBER, Calls.DATE,
					Calls.DURATION, Calls.TYPE, Calls.CACHED_NAME,
					Calls.CACHED_NUMBER_TYPE, Calls.CACHED_NUMBER_LABEL, };			
			// DEFAULT_SORT_ORDER returns newest calls first, so the entry kept per number carries
			// its latest call's type and date. Example: three calls from one number arrive newest
			// first; the first creates the entry and the other two raise its count.
			cursor = getContentResolver().query(Calls.CONTENT_URI,
					CALL_LOG_JOIN_PROJECTION, null, null,Calls.DEFAULT_SORT_ORDER);
			if (cursor != null) {	
				// one entry per number; repeated calls only raise its count
				Map<String, CallLogInfo> map = new TreeMap<String, CallLogInfo>();
				while (cursor.moveToNext()) {
					CallLogInfo callInfo = new CallLogInfo();
					callInfo.name = cursor.getString(cursor.getColumnIndex(Calls.CACHED_NAME));
					callInfo.number = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
					callInfo.type = cursor.getString(cursor.getColumnIndex(Calls.TYPE));
					callInfo.date = cursor.getString(cursor.getColumnIndex(Calls.DATE));
					callInfo.duration = cursor.getString(cursor.getColumnIndex(Calls.DURATION));
					// A null or empty cached name becomes the "未知" placeholder.
					if (TextUtils.isEmpty(callInfo.name) ) {
						callInfo.name = "未知";
					}
					if (map.containsKey(callInfo.number)) {
						map.get(callInfo.number).count++;
					} else {
						map.put(callInfo.number, callInfo);
						listItems.add(callInfo);
					}
				}
			} else {
				// With no cursor the list stays empty, since it was cleared above.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}
		} 
	}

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
			// Every row reports id 0; click handling uses the position instead.
			return 0;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				
				convertView = mInflater.inflate(R.layout.callog_item_adapter, null);
				holder.type = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.jiantou = (ImageView) convertView
						.findViewById(R.id.callog_image);
				holder.call_line=(ImageView)convertView
						.findViewById(R.id.layout_xian);
				holder.name = (TextView) convertView
						.findViewById(R.id.nickname);
				holder.number = (TextView) convertView.findViewById(R.id.phone);
				holder.date = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				// A recycled row reuses the views looked up when it was first inflated, avoiding
				// repeated findViewById calls.
				holder = (ViewHolder) convertView.getTag();
			}
			
			CallLogInfo callInfo = listItems.get(position);
			holder.jiantou.setImageResource(R.drawable.callog_jiantou);
			holder.call_line.setImageResource(R.drawable.call_line);
			// The provider type arrives as a string: "1" is an incoming call and "2" an outgoing
			// one; every other value, including missed calls, gets the missed icon.
			if ("1".equals(callInfo.type)) {
				holder.type.setImageResource(R.drawable.call_coming);
			} else if ("2".equals(callInfo.type)) {
				holder.type.setImageResource(R.drawable.call_ougoing);
			} else {
				holder.type.setImageResource(R.drawable.call_missing);
			}
			
			holder.name.setText(callInfo.name);
			// Example: number 123 called three times shows as "123 (3)".
			holder.number.setText(callInfo.number + " (" +callInfo.count + ")" );
			
			try {
				// The date column holds epoch milliseconds as text; a null or non-numeric value
				// makes parsing throw, and the raw text is shown instead.
				holder.date.setText(DateUtil.getTime(Long.valueOf(callInfo.date)));
			} catch (Exception e) {
				e.printStackTrace();
				holder.date.setText(callInfo.date);
			}
			
			return convertView;
		}
		
		class ViewHolder {
			public ImageView type;
			public ImageView jiantou;
			public TextView name;
			public TextView number;
			public TextView date;
			public TextView duration;
			public ImageView call_line;
		}
	}
	
	/**
	 * The Handler is created when the activity object is constructed, on the main thread, so
	 * onChange runs there and may touch the list and adapter.
	 */
	private ContentObserver mCallLogObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			// Requery must finish refilling listItems before the adapter is told to redraw.
			queryCallLog();
			adapter.notifyDataSetChanged();
		}
	};
	
	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(mCallLogObserver);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
	    // Back sends the user to the home screen instead of finishing this activity; only when no
	    // home activity resolves does the default back handling run.
	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.addCategory(Intent.CATEGORY_HOME);
	    if (intent.resolveActivity(getPackageManager()) != null) {
	        startActivity(intent);
	    } else {
	        super.onBackPressed();
	    }
	}

}
