/*
 * Builds and shows a dialog whose content is an inflated layout holding an icon, a title and a
 * message. A positive or negative button is added only when both its label and its listener are
 * given.
 */
package com.bralevo.activity.view.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvorix.hqg.R;

public class CustomDialog {

	public static void show(Context context, int iconResId, String title, String msg, String positiveButtonLabel,
			DialogInterface.OnClickListener positiveOnClickListener, String negativeButtonLabel,
			DialogInterface.OnClickListener negativeOnClickListener) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent because the builder attaches it as the dialog's
		// content view.
		View view = inflater.inflate(R.layout.custom_dialog, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.custom_dialog_imageView_icon);
		imageView.setImageResource(iconResId);
		TextView titleView = (TextView) view.findViewById(R.id.custom_dialog_textView_title);
		// A null title shows as an empty string, while msg goes to setText as passed.
		titleView.setText(title == null ? "": title);
		TextView msgView = (TextView) view.findViewById(R.id.custom_dialog_textView_msg);
		msgView.setText(msg);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		// A button is left out if either its label or its listener is null, so passing nulls for
		// both pairs gives a dialog with no buttons that can only be cancelled.
		if (positiveOnClickListener != null && positiveButtonLabel != null) {
			builder.setPositiveButton(positiveButtonLabel, positiveOnClickListener);
		}
		if (negativeOnClickListener != null && negativeButtonLabel != null) {
			builder.setNegativeButton(negativeButtonLabel, negativeOnClickListener);
		}

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
