/*
 * Failure callback for the team list request; it stops both the refresh and the load-more
 * indicators.
 */
package com.bralevo.solbevel.me

import kotlinx.android.synthetic.main.fgt_my_team.*

internal class FgtMyTeamGetDataOnFail(private val closure: FgtMyTeamGetDataClosure) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        closure.team.srl.finishRefresh()
        closure.team.srl.finishLoadMore()
    }
}
