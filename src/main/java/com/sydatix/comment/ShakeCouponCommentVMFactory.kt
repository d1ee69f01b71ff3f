/*
 * Lets a ViewModelProvider build ShakeCouponCommentVM with an item id. create ignores modelClass
 * and always returns that type, unchecked.
 */
package com.sydatix.comment

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class ShakeCouponCommentVMFactory(private val itemId: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ShakeCouponCommentVM(itemId) as T
    }

}
