/*
 * Lets the user pick product images to share along with a text and a link. The GetShareBean passed
 * under the "info" extra supplies the images, which become checkable grid cells with only the
 * first one preselected. Copy puts just the text and link on the clipboard. Send also adds the
 * URLs of the checked images and opens the system share chooser.
 */
package com.bralavik.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bralavik.adapter.CreateShareAdapter;
import com.bralavik.bean.CreateShareBean;
import com.bralavik.bean.GetShareBean;
import com.bralevo.activity.BaseActivity;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建分享：选择商品图片，复制或分享文案与推广链接
 */
public class CreateShareActivity extends BaseActivity {
    private final List<CreateShareBean> images = new ArrayList<>();
    private GetShareBean info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_share);
        setMidTitle("创建分享");
        addBackListener();
        // The caller must put a GetShareBean under "info"; everything below reads it.
        info = (GetShareBean) getIntent().getSerializableExtra("info");
        if (info.getImages() != null) {
            for (String url : info.getImages()) {
                CreateShareBean bean = new CreateShareBean();
                bean.setImage(url);
                // True only for the first URL, since the list is still empty at that point; later
                // images start unchecked.
                bean.setChecked(images.isEmpty());
                images.add(bean);
            }
        }
        final CreateShareAdapter adapter = new CreateShareAdapter(images);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // Any child click toggles that image, so several images, or none at all, can end up
            // selected.
            images.get(position).setChecked(!images.get(position).isChecked());
            adapter.notifyDataSetChanged();
        });
        RecyclerView imageList = findView(R.id.share_images);
        imageList.setLayoutManager(new GridLayoutManager(context, 3));
        imageList.setAdapter(adapter);
        ((TextView) findView(R.id.share_content)).setText(shareText());
        findViewById(R.id.share_copy).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(shareText());
            ToastUtil.show("复制成功");
        });
        findViewById(R.id.share_send).setOnClickListener(v -> share());
    }

    private String shareText() {
        return info.getContent() + "\n" + info.getUrl();
    }

    /** 分享文案、推广链接与选中的图片 */
    private void share() {
        // Example: content C, url U, and images a and b with only a checked, give C, U and a on
        // three lines.
        StringBuilder text = new StringBuilder(shareText());
        for (CreateShareBean image : images) {
            if (image.isChecked()) text.append('\n').append(image.getImage());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
