package io.solbevel.common

/** 同 com.bralevo.solbevel.common.EasyToast：在主线程上显示提示 */
typealias EasyToast = com.bralevo.solbevel.common.EasyToast

/** 同 com.bralevo.solbevel.common.MainLooper */
typealias MainLooper = com.bralevo.solbevel.common.MainLooper

/** 两个值都不为空时执行 */
fun <A, B> bothNotNull(a: A?, b: B?, then: (A, B) -> Unit) = com.bralevo.solbevel.common.bothNotNull(a, b, then)
