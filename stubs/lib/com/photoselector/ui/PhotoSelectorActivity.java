/* Stand-in for photoselector's PhotoSelectorActivity (com.photoselector, not served): lists the pictures of the
 * device's MediaStore, newest first, lets the user tick up to 9 of them and on "完成" answers RESULT_OK with the
 * extra "photos" (an ArrayList of PhotoModel, in the order ticked); back answers RESULT_CANCELED. */
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends Activity {
    /**
     * A fixed limit of nine, while the library reads its limit from the launching intent.
     */
    private static final int MAX_IMAGE = 9;
    private final List<String> paths = new ArrayList<>();
    private final ArrayList<PhotoModel> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) paths.add(cursor.getString(0));
            cursor.close();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("photos", selected);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
        });
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Each picture is shown as its path text in a checkbox list, where the library shows a
        // grid of thumbnails.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        list.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            String path = paths.get(position);
            if (!list.isItemChecked(position)) {
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.get(i).getOriginalPath().equals(path)) selected.remove(i--);
                }
            } else if (selected.size() >= MAX_IMAGE) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + MAX_IMAGE + "张图片", Toast.LENGTH_SHORT).show();
            } else {
                selected.add(new PhotoModel(path));
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
