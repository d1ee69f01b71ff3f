package io.solbevel.for_rui_meng

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

/** create vm by parent fgt */
private inline fun <reified V : ViewModel> Fragment.createVMByParentFgt(
        factory: ViewModelProvider.Factory? = null
): V {
    if (parentFragment == null) {
        throw IllegalArgumentException("ParentFgt is null")
    }

    return ViewModelProviders.of(parentFragment!!).get(V::class.java)
}

private inline fun <reified V : ViewModel> Fragment.createVM(
    isUseAty: Boolean = false,
    factory: ViewModelProvider.Factory? = null
): V {
    if (isUseAty) {
        if (activity == null) {
            throw IllegalArgumentException("aty is null")
        }
        return ViewModelProviders.of(activity!!, factory).get(V::class.java)
    } else {
        return ViewModelProviders.of(this, factory).get(V::class.java)
    }
}

private inline fun <reified V : ViewModel> FragmentActivity.createVM(
    factory: ViewModelProvider.Factory? = null
): V {
    return ViewModelProviders.of(this, factory).get(V::class.java)
}


fun <T> LiveData<T>.observeX(owner: LifecycleOwner, block: (T) -> Unit) =

        this.observe(owner, object : Observer<T> {
            override fun onChanged(t: T?) {
                t?.let { block(it) }
            }
        })

fun dealBtnClickLogic(ctx: Context?,
                      title: String,
                      click_class: String,
                      click_param: String,
                      intoSpecialType: (title: String, type: String) -> Unit,
                      intoSpecialTag: (title: String, url: String) -> Unit,
                      intoDetail: (title: String, itemId: String) -> Unit
) {
    when (click_class) {
        "view" -> {
            // click_param is "#"-separated; the second field is passed on
            when {
                click_param.startsWith("itemlist_class") -> {
                    click_param.split("#".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                            .run {
                                intoSpecialType.invoke(
                                        title,
                                        get(1)
                                )
                            }
                }

                click_param.startsWith("itemdetail") -> {
                    click_param.split("#".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                            .run {
                                intoDetail.invoke(title, get(1))
                            }

                }
                click_param.startsWith("itemlist_tag") -> {
                    click_param.split("#".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                            .run {
                                intoSpecialTag.invoke(title, get(1))
                            }

                }
            }
        }
        "url", "webview" -> {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(click_param)
            ctx?.startActivity(intent)
        }
        "systemurl" -> {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(click_param)
            ctx?.startActivity(intent)
        }

    }
}
