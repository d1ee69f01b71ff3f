/*
 * Opens PhoneActivity with the callee's name and number as "call_name" and "call_number" extras;
 * with a null context nothing starts.
 */
package com.elvevo.utils

import android.content.Context
import android.content.Intent
import com.elvevo.activity.PhoneActivity

object PhoneHelper {

    fun phone(context: Context?, callName: String?, callNumber: String?) {
        val intent = Intent(context, PhoneActivity::class.java)
        intent.putExtra("call_name", callName)
        intent.putExtra("call_number", callNumber)
        context?.startActivity(intent)
    }
}
