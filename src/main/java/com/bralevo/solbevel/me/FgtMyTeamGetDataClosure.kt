/*
 * Fills in a RequestWrapper for api/getmyteam, with type and page read from team each time it is
 * invoked.
 */
package com.bralevo.solbevel.me

import com.bralevo.solbevel.common.RequestWrapper

class FgtMyTeamGetDataClosure(val team: FgtMyTeam, private val q: String) : (RequestWrapper) -> Unit {
    override fun invoke(http: RequestWrapper) {
        http.url = "api/getmyteam"
        http.params.put("q", q)
        http.params.put("type", team.type)
        http.params.put("page", team.page.toString())
        // Both handlers get this closure, so they can reach team and the same query.
        http.onSuccess(FgtMyTeamGetDataOnSuccess(this))
        http.onFail(FgtMyTeamGetDataOnFail(this))
    }
}
