/*
 * Opens the comment panel for one feed item. The click expands the fragment's bottom sheet and
 * puts a comment fragment for the item into the sheet's container, along with its title and a
 * price-and-sales line. The comment fragment receives a callback that collapses the sheet.
 */
package com.sydatix

import android.graphics.Color
import android.view.View
import com.qhutch.bottomsheetlayout.BottomSheetLayout
import com.dalvorix.taobaoke.R
import com.sydatix.bean.ShakeCouponBean
import com.sydatix.comment.FgtShakeCouponComment

internal class FgtShakeCouponCommentClick(
        private val bean: ShakeCouponBean.Data.Item,
        private val adapter: FgtShakeCoupon.RvAdapter,
        private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {

        adapter.fragment.view!!.findViewById<BottomSheetLayout>(R.id.bsl_comment).expand()
        adapter.fragment.view!!.findViewById<BottomSheetLayout>(R.id.bsl_comment).setOnProgressListener {
            // Near full progress the backdrop is tinted while expanded and made transparent
            // otherwise; below 0.95 it is left unchanged.
            if (it >= 0.95) {
                adapter.fragment.view!!.findViewById<BottomSheetLayout>(R.id.bsl_comment).setBackgroundColor(Color.parseColor(if (adapter.fragment.view!!.findViewById<BottomSheetLayout>(R.id.bsl_comment).isExpended) "#56000000" else "#00000000"))
            }

        }
        adapter.fragment.childFragmentManager.beginTransaction().replace(com.dalvorix.hqg.R.id.fl_comment,
                FgtShakeCouponComment.newInstance(bean.item_id, bean.title, "券后:¥" + bean.end_price + "  |  销量:" + bean.sales, {
                    adapter.fragment.view!!.findViewById<BottomSheetLayout>(R.id.bsl_comment).collapse()
                })
        ).commit()
    }

}
