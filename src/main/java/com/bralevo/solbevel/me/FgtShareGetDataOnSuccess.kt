/*
 * Parses the poster list response. With `errcode` 200 it replaces the fragment's `posterList` and
 * builds its pager from each poster's `img`, in the same order; any other code shows `errmsg` as a
 * toast.
 */
package com.bralevo.solbevel.me

import com.google.gson.Gson
import com.bralevo.solbevel.me.bean.PosterBean
import com.utils.ToastHelper

//海报
internal class FgtShareGetDataOnSuccess(private val closure: FgtShareGetDataClosure) : (String) -> Unit {
    override fun invoke(json: String) {
        val share = closure.share
        val bean = Gson().fromJson(json, PosterBean::class.java)
        if (bean.errcode == 200) {
            share.posterList.clear()
            // An empty list leaves `posterList` cleared and the pager not set up.
            if (bean.data.isNotEmpty()) {
                val list = mutableListOf<FgtShare.VpBean>()
                bean.data.map {
                    list.add(FgtShare.VpBean(it.img))
                }
                share.posterList.addAll(bean.data)
                share.initVp(list)
            }
        } else ToastHelper.shortToast(share.context, bean.errmsg)
    }
}
