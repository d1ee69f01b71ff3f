/*
 * Base activity that drives a shared title bar and two dialogs for subclasses. The title bar has a
 * middle title, a left button, a left close button and a right button, each found by a fixed view
 * id, so the subclass's content view must contain those ids before these helpers run. The progress
 * dialog and the alert dialog are each held in a single field, so a new one replaces the old
 * reference. The cancel helpers act only on whatever those fields currently hold.
 */
package com.bralevo.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.lib.util.ScreenUtility;
import com.bralevo.lib.view.CustomProgressDialog;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate so subclasses and anonymous listeners can pass the activity without
     * qualifying BaseActivity.this.
     */
    protected Activity context;
    private CustomProgressDialog progressDialog;
    protected TextView middleTitle;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }
    /**
     * Unchecked generic cast: the type is taken from the caller's assignment, so a wrong type only
     * fails with ClassCastException at that assignment.
     */
    protected <V> V findView(Activity activity, int id) {
        return (V) activity.findViewById(id);
    }

    /**
     * The title view is looked up once and cached; later calls reuse the cached view.
     */
    protected void setMidTitle(String title) {
        if (middleTitle == null) {
            middleTitle = (TextView) findViewById(R.id.base_title);
        }
        middleTitle.setText(title);
    }

    /**
     * The size is applied only on the call that first looks up the view. If an earlier setMidTitle
     * call already cached middleTitle, the size argument is ignored.
     */
    protected void setMidTitle(String title,float size) {
        if (middleTitle == null) {
            middleTitle = (TextView) findViewById(R.id.base_title);
            middleTitle.setTextSize(size);
        }
        middleTitle.setText(title);
    }

    protected TextView addBackListener() {
        TextView tv = setLeftButton(R.drawable.back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Adds 6 px of left padding, in raw pixels rather than dp, so the back icon does not touch
        // the edge.
        tv.setPadding(6,0,0,0);
        return tv;
    }

    protected TextView addBackListener(View.OnClickListener onClickListener) {
        return setLeftButton(R.drawable.back, null, onClickListener);
    }

    protected TextView addBackListener(String text,View.OnClickListener onClickListener) {
        return setLeftButton(R.drawable.back, text, onClickListener);
    }

    /**
     * Empty text keeps the layout's text and size, and a null listener keeps any listener already
     * set, so repeated calls only override what is given.
     */
    protected void setLeftCloseButton(String text, View.OnClickListener onClickListener) {
        Button leftButton = (Button) findViewById(R.id.left_close_button);
        if (!TextUtils.isEmpty(text)) {
            leftButton.setText(text);
            leftButton.setTextSize(15);
        }
        if (onClickListener != null) {
            leftButton.setOnClickListener(onClickListener);
        }
        leftButton.setVisibility(View.VISIBLE);
    }

    protected void setLeftCloseButton(String text,float size, View.OnClickListener onClickListener) {
        Button leftButton = (Button) findViewById(R.id.left_close_button);
        if (!TextUtils.isEmpty(text)) {
            leftButton.setText(text);
            leftButton.setTextSize(size);
        }
        if (onClickListener != null) {
            leftButton.setOnClickListener(onClickListener);
        }
        leftButton.setVisibility(View.VISIBLE);
    }

    protected TextView setLeftButton(String text, View.OnClickListener onClickListener) {
        return setLeftButton(0, text, onClickListener);
    }

    protected TextView setLeftButton(int resId, View.OnClickListener onClickListener) {
        return setLeftButton(resId, null, onClickListener);
    }

    /**
     * Shared path for the public left-button overloads and addBackListener. Text, when present, is
     * set at size 20. A non-zero resId puts the icon in the left compound drawable and fixes the
     * width at 28 dp via dip2px, even when text is also set, as in addBackListener(text,
     * listener).
     */
    private TextView setLeftButton(int resId, String text, View.OnClickListener onClickListener) {
        Button leftButton = (Button) findViewById(R.id.left_button);
        if (!TextUtils.isEmpty(text)) {
            leftButton.setText(text);
            leftButton.setTextSize(20);
        }

        if (resId != 0) {
            leftButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            int width = ScreenUtility.getInstance().dip2px(28);
            RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(leftButton.getLayoutParams());
            // -1 is RelativeLayout.TRUE, pinning the button to the parent's left edge in the
            // copied layout params.
            leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            leftLp.width = width;
            leftButton.setLayoutParams(leftLp);
        }
        if (onClickListener != null) {
            leftButton.setOnClickListener(onClickListener);
        }
        leftButton.setVisibility(View.VISIBLE);
        return leftButton;
    }

    protected void setRightButton(String text, View.OnClickListener onClickListener) {
        setRightButton(0, text, onClickListener);
    }

    protected void setRightButton(int resId, View.OnClickListener onClickListener) {
        setRightButton(resId, null, onClickListener);
    }

    /**
     * Unlike the left button, an icon here replaces the background, and the button is also centred
     * vertically. Text keeps the layout's text size.
     */
    private void setRightButton(int resId, String text, View.OnClickListener onClickListener) {
        Button rightButton = (Button) findViewById(R.id.right_title);

        if (!TextUtils.isEmpty(text)) {
            rightButton.setText(text);
        }
        if (resId != 0) {
            rightButton.setBackgroundResource(resId);
            int width = ScreenUtility.getInstance().dip2px(28);
            RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(rightButton.getLayoutParams());
            leftLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
            leftLp.width = width;
            rightButton.setLayoutParams(leftLp);
        }
        if (onClickListener != null) {
            rightButton.setOnClickListener(onClickListener);
        }
        rightButton.setVisibility(View.VISIBLE);
    }

    public void showProgressDialog(String msg) {
        // A second call while the dialog is showing returns here, so its msg is not shown.
        // Otherwise a fresh dialog is created and replaces the field.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = CustomProgressDialog.createDialog(BaseActivity.this);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    protected void showAlertDialog(String title,String message,String positiveButton,DialogInterface.OnClickListener clickListener) {
        // The cancel listener reads the alertDialog field when clicked, which then holds the
        // dialog created by the overload below.
        showAlertDialog(title, message, positiveButton, clickListener, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        }, true);
    }


    /**
     * Each call builds a new dialog and overwrites alertDialog, so any earlier dialog stays open
     * but cancelAlertDialog can no longer reach it.
     */
    protected void showAlertDialog(String title,String message,String positiveButton,DialogInterface.OnClickListener positiveClickListener,String negativeButton,DialogInterface.OnClickListener negativeClickListener,boolean showNegativeButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if(!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(positiveButton, positiveClickListener);
        if (showNegativeButton) {
            builder.setNegativeButton(negativeButton, negativeClickListener);
        }
        alertDialog = builder.create();
        alertDialog.show();
    }
    protected void showAlertDialogNoCancel(String title,String message,String positiveButton,DialogInterface.OnClickListener positiveClickListener) {
        // Passing false skips the negative button, so the null label and listener are never used.
        showAlertDialog(title, message, positiveButton, positiveClickListener, null, null, false);
    }

    protected void cancelAlertDialog() {
        // Only the most recently shown alert dialog can be dismissed here.
        if(alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

}
