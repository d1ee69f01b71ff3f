/* Stand-in for zbar's scan screen (com.zbar.zxing.QrCodeActivity, not served). The host has no camera: the user gives
 * the code's text, which goes back as extra "text" to a caller that asked for a result; otherwise a link opens in the
 * browser and other text is shown. */
package com.zbar.zxing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class QrCodeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setHint("将二维码放入框内，即可自动扫描");
        root.addView(code);
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(v -> {
            String text = code.getText().toString();
            if (getCallingActivity() != null) {
                setResult(RESULT_OK, new Intent().putExtra("text", text));
            } else if (text.startsWith("http://") || text.startsWith("https://")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
            } else {
                Toast.makeText(this, text, Toast.LENGTH_LONG).show();
            }
            finish();
        });
        root.addView(done);
        setContentView(root);
    }
}
