/*
 * Shows the user's push messages in a list. onCreate sets up the list with an empty view, shows a
 * progress dialog and asks the PushMsg singleton to load the items. On errcode 0 the items go to
 * the adapter and are passed to markRead, and on any other code errmsg is shown as a toast.
 * MsgAdapter inflates or reuses a row for each item and fills its title, content and formatted
 * time.
 */
package com.bralevo.push;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.activity.BaseActivity;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.TimeUtil;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.util.ArrayList;

/**
 * 消息列表：推送给用户的消息，打开即全部已读
 */
public class PushMsgListActivity extends BaseActivity {

    /**
     * The field is set before the load starts, so the callback can always reach it.
     */
    private MsgAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_msg_list);
        addBackListener();
        setMidTitle("消息");
        ListView listView = (ListView) findViewById(R.id.push_msg_list);
        adapter = new MsgAdapter(context);
        listView.setAdapter(adapter);
        setListEmptyView(listView);

        showProgressDialog("加载数据...");
        PushMsg.getSingle().load(new HttpCallBackListener<ArrayList<PushMsg.Item>>() {
            @Override
            public void onBack(HttpResult<ArrayList<PushMsg.Item>> result) {
                // The dialog is closed before either branch, so a failed load does not leave it on
                // screen.
                cancelProgressDialog();
                if (result.errcode == 0) {
                    // Null data counts as an empty list, so the empty view shows and markRead gets
                    // an empty list rather than null.
                    ArrayList<PushMsg.Item> data = result.data != null ? result.data : new ArrayList<PushMsg.Item>();
                    adapter.setList(data);
                    // Only the items just loaded are marked read.
                    PushMsg.getSingle().markRead(data);
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }

    private static class MsgAdapter extends BaseAdapter<PushMsg.Item> {
        MsgAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their inflated layout, and only the texts are replaced.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.push_msg_item, parent, false);
            }
            // list and context come from BaseAdapter. item.created goes through Long.parseLong
            // below, so it must be a plain decimal string; null or other text throws.
            PushMsg.Item item = list.get(position);
            ((TextView) convertView.findViewById(R.id.push_msg_title)).setText(item.title);
            ((TextView) convertView.findViewById(R.id.push_msg_content)).setText(item.content);
            ((TextView) convertView.findViewById(R.id.push_msg_time)).setText(TimeUtil.getTime(Long.parseLong(item.created)));
            return convertView;
        }
    }
}
