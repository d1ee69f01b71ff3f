/*
 * Shows the cached account's balance in a simple dialog.
 */
package com.beltara.utils

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import com.bralevo.data.cache.UserDataCache

class UserBalanceHelper {
    companion object {
        /**
         * 余额对话框：账号、余额（登录资料里的 balance）与有效期
         */
        fun balanceDialog(ctx: Context) {
            val info = UserDataCache.getSingle().getUserInfo()
            // A null balance is shown as 0, and the expiry line is added only when expdate is
            // non-empty.
            var msg = "账号：" + UserDataCache.getSingle().getAccount() + "\n余额：" + (info.balance ?: "0") + "元"
            if (!TextUtils.isEmpty(info.expdate)) {
                msg += "\n有效期：" + info.expdate
            }
            AlertDialog.Builder(ctx).setTitle("余额查询").setMessage(msg).setPositiveButton("确定", null).show()
        }
    }
}
