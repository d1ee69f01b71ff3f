/*
 * Shows and hides one shared loading dialog kept in a static field. showProgressDialog builds a
 * new one only when none is showing, and cancelProgressDialog dismisses it if it is showing.
 */
package com.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import com.bralevo.lib.custom.CustomDialog
import com.dalvorix.hqg.R

object ProgressDialogHelper {
    @SuppressLint("StaticFieldLeak")
    private var progressDialog: CustomDialog? = null

    /**
     * 显示进度加载框
     */
    fun showProgressDialog(content: Context?, msg: String?){
        // While a dialog is showing, a second call returns early and its msg is not applied.
        if(progressDialog!=null){
            if(progressDialog!!.isShowing){
                return
            }
        }

        progressDialog = CustomDialog(content, R.layout.dialog_progress)
        progressDialog?.setGravity(Gravity.CENTER)
        progressDialog?.show()

        // A null or empty msg falls back to the default loading text.
        if(TextUtils.isEmpty(msg)){
            progressDialog?.setText(R.id.progressText,"正在加载中……")
        }else{
            progressDialog?.setText(R.id.progressText,msg)
        }
    }

    /**
     * 关闭进度加载框
     */
    fun cancelProgressDialog(){
        if(progressDialog!=null){
            if(progressDialog!!.isShowing){
                progressDialog!!.dismiss()
            }
        }

    }
}
