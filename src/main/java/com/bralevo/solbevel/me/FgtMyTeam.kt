/*
 * A fragment listing team members under three tabs, with search, pull-to-refresh, paging and a
 * dialog for editing a member's note. A tab click highlights that tab and requests a refresh. The
 * refresh listener maps the tab index to type and resets page, and getData passes the query to
 * FgtMyTeamGetDataClosure to run the request. The success handler fills adapter and advances page,
 * so type, page and query are state shared with those callbacks. Rows for the third tab show
 * different fields and cannot be renamed.
 */
package com.bralevo.solbevel.me

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.common.EasyToast
import com.bralevo.solbevel.common.http
import com.bralevo.solbevel.me.bean.MyTeamBean.DataBean.ListBean
import com.dalvorix.hqg.R
import kotlinx.android.synthetic.main.fgt_my_team.*

class FgtMyTeam : FgtTemp() {

    // Shared with FgtMyTeamGetDataOnSuccess, which either replaces or appends its rows.
    val adapter = RvAdapter()
    // Tab code set by the refresh listener from getPosition (0→"a", 1→"b", 2→"c"); convert
    // switches the row layout on "c".
    var type = "a"
    // Next page to fetch; refresh and search reset it to 1, and the success handler raises it only
    // after a non-empty page.
    var page = 1
    // Last text passed to getData, so load-more keeps paging the same search; a refresh clears it
    // to empty.
    var query = ""

    internal override fun layoutRes() = R.layout.fgt_my_team

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        iv_return.setOnClickListener {
            activity?.onBackPressed()
        }

        // Search starts again at page 1 but keeps the current type.
        tv_search.setOnClickListener {
            page = 1
            getData(et_search.text.toString())
        }
        initLogic()

        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter

        srl.autoRefresh()

        srl.setOnRefreshListener {
            // an unknown tab keeps the current type
            when (getPosition) {
                0 -> type = "a"
                1 -> type = "b"
                2 -> type = "c"
            }
            page = 1
            getData("")
        }

        // Load-more reuses query and the page left by the last success, e.g. page 3 after two
        // non-empty pages.
        srl.setOnLoadMoreListener {
            getData(query)
        }
    }

    @SuppressLint("SetTextI18n")
    fun initLogic() {
        tv_a.text = "直属粉丝(0)"
        tv_b.text = "推荐粉丝(0)"
        tv_c.text = "高级会员"

        layout_a.setOnClickListener {
            tabLogic(0)
        }

        layout_b.setOnClickListener {
            tabLogic(1)
        }

        layout_c.setOnClickListener {
            tabLogic(2)
        }

    }

    // Index of the selected tab, 0 at start; it is read only when a refresh runs, so a tab change
    // takes effect through the refresh it starts.
    internal var getPosition = 0
    @SuppressLint("SetTextI18n")
    fun tabLogic(pos: Int) {
        getPosition = pos
        // Each branch gives the chosen tab's label and underline the accent color and resets the
        // other two, which clears any earlier highlight; an index outside 0..2 changes no colors.
        when (pos) {
            0 -> {
                tv_a.setTextColor(ContextCompat.getColor(activity(), R.color.colorAccent))
                tv_b.setTextColor(Color.BLACK)
                tv_c.setTextColor(Color.BLACK)
                v_a.setBackgroundColor(ContextCompat.getColor(activity(), R.color.colorAccent))
                v_b.setBackgroundColor(Color.WHITE)
                v_c.setBackgroundColor(Color.WHITE)
            }

            1 -> {
                tv_a.setTextColor(Color.BLACK)
                tv_b.setTextColor(ContextCompat.getColor(activity(), R.color.colorAccent))
                tv_c.setTextColor(Color.BLACK)
                v_a.setBackgroundColor(Color.WHITE)
                v_b.setBackgroundColor(ContextCompat.getColor(activity(), R.color.colorAccent))
                v_c.setBackgroundColor(Color.WHITE)
            }

            2 -> {
                tv_a.setTextColor(Color.BLACK)
                tv_b.setTextColor(Color.BLACK)
                tv_c.setTextColor(ContextCompat.getColor(activity(), R.color.colorAccent))
                v_a.setBackgroundColor(Color.WHITE)
                v_b.setBackgroundColor(Color.WHITE)
                v_c.setBackgroundColor(ContextCompat.getColor(activity(), R.color.colorAccent))
            }
        }
        srl.autoRefresh()
    }

    fun getData(q: String) {
        query = q
        http(
            FgtMyTeamGetDataClosure(
                this,
                q
            )
        )
    }

    @SuppressLint("InflateParams")
    fun showDialog(uid: String, pos: Int, item: ListBean) {
        val view: View = android.view.View.inflate(activity, R.layout.layout_dialog, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val et = view.findViewById<EditText>(R.id.et)
        val btnSubmit = view.findViewById<TextView>(R.id.tv_submit)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val builder = AlertDialog.Builder(activity())
        val dialog = builder.create()
        dialog.setView(view)
        dialog.show()

        tvTitle.text = "修改下级备注"

        // The dialog closes even when changeNickname rejects a blank note.
        btnSubmit.setOnClickListener {
            changeNickname(uid, et.text.toString(), pos, item)
            dialog.dismiss()
        }

        tvCancel.setOnClickListener(FgtMyTeamDialogCancelClick(dialog))
    }

    // Blank input is stopped before any request. On success the row's bean is edited in place and
    // only that position is rebound, so the list is not reloaded.
    private fun changeNickname(uid: String, nickname: String, pos: Int, item: ListBean) {
        if (nickname.isBlank()) {
            EasyToast.DEFAULT.show("请输入备注")
            return
        }
        http {
            this.url = "api/setusernickname "
            this.params.put("uid", uid)
            this.params.put("nickname", nickname)
            this.onSuccess {
                try {
                    item.nickname = nickname
                    adapter.notifyItemChanged(pos)
                    EasyToast.DEFAULT.show("修改成功")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            this.onFail {
                EasyToast.DEFAULT.show("修改失败")
            }
        }
    }

    inner class RvAdapter : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_rv_my_team) {
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: ListBean) {
            try {
                // Both branches set the visibility of both views because row holders are reused
                // across types; "c" rows hide the note button, so showDialog is reachable only
                // from the other tabs.
                if ("c" == type) {
                    helper.setText(R.id.tv_phone, item.nickanme)
                        .setText(R.id.tv_role, item.keep_title)
                        .setText(R.id.tv_name, "团队提成：" + item.keep_rate_sub + "%")
                        .setText(R.id.tv_time, "到期时间：" + item.keep_exp_time)
                    helper.getView<RoundTextView>(R.id.tv_role).visibility = View.VISIBLE
                    helper.getView<RoundTextView>(R.id.tv_change_nickname).visibility = View.GONE
                } else {
                    helper.setText(R.id.tv_role, item.nickname)
                        .setText(R.id.tv_phone, item.username)
                        .setText(R.id.tv_name, item.nickname)
                        .setText(R.id.tv_time, item.created)
                    helper.getView<RoundTextView>(R.id.tv_role).visibility = View.GONE
                    helper.getView<RoundTextView>(R.id.tv_change_nickname).visibility = View.VISIBLE
                    // Set on every bind so the listener captures the current item; the position is
                    // read when clicked.
                    helper.getView<RoundTextView>(R.id.tv_change_nickname)
                        .setOnClickListener {
                            showDialog(
                                item.uid,
                                helper.layoutPosition,
                                item
                            )
                        }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
