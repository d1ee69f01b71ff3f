/*
 * Runs an Alipay payment for the fragment's order and hands the result map to the fragment's
 * handler as a message.
 */
package com.zentalio.fragment

import android.os.Message
import com.alipay.sdk.app.PayTask

class PayRunnable(private val client: ZentaLioWebViewClient) : Runnable {
    override fun run() {
        val alipay = PayTask(client.getFragment().activity())
        val result: Map<String, String> = alipay.payV2(client.getFragment().orderInfo, true)

        val msg = Message()
        // The handler tells this payment result apart from other messages by the what value 100.
        msg.what = 100
        msg.obj = result
        client.getFragment().handler.sendMessage(msg)
    }
}
