/*
 * Shows the task center screen, with a title bar and three task rows, and routes their clicks.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvorix.hqg.R;

public class TaskCenterActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.subhead)
    TextView subhead;
    @BindView(R.id.sign_board)
    LinearLayout signBoard;
    @BindView(R.id.bind_hint_text)
    TextView bindHintText;
    @BindView(R.id.bind_we_chat)
    LinearLayout bindWeChat;
    @BindView(R.id.share_daily)
    LinearLayout shareDaily;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        // Binding must come after setContentView, because it finds the views in that layout. It
        // must also come before any field use, such as setting the title text below.
        ButterKnife.bind(this);

        titleText.setText("任务中心");
    }

    @OnClick({R.id.title_back, R.id.sign_board, R.id.bind_we_chat, R.id.share_daily})
    public void onViewClicked(View view) {
        // Back closes the screen and the bind row opens BindWeChatActivity. The sign board and
        // daily share rows do nothing when clicked.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.sign_board:
                break;
            case R.id.bind_we_chat:
                startActivity(new Intent(this, BindWeChatActivity.class));
                break;
            case R.id.share_daily:
                break;
        }
    }
}
