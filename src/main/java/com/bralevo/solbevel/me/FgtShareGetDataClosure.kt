/*
 * Points a request at api/shareposter and attaches a success handler that holds this closure and,
 * through it, the FgtShare.
 */
package com.bralevo.solbevel.me

import com.bralevo.solbevel.common.RequestWrapper

//海报列表
internal class FgtShareGetDataClosure(val share: FgtShare) : (RequestWrapper) -> Unit {
    override fun invoke(wrapper: RequestWrapper) {
        wrapper.url = "api/shareposter"
        wrapper.onSuccess(FgtShareGetDataOnSuccess(this))
    }
}
