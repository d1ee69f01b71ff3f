/*
 * Dismisses the wrapped AlertDialog whenever the view it is attached to is clicked.
 */
package com.bralevo.solbevel.me

import android.support.v7.app.AlertDialog
import android.view.View

class FgtMyTeamDialogCancelClick(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
