package com.bralevo.solbevel.me

import com.beltara.fragment.FgtBindWithdrawalAccount

/**
 * 提现：即提现页（FgtBindWithdrawalAccount）的余额提现
 */
object FgtWithDraw {
    /** balance 可提现金额，type 提现的来源（qf 返现、fy 收入） */
    fun newInstance(balance: String, type: String): FgtBindWithdrawalAccount =
        FgtBindWithdrawalAccount.newInstance(balance, "0", type)
}
