/*
 * Shows the user's messages as a paged list that pulls page 1 on refresh and the next page on
 * load-more, and lets them mark messages read, select some for deletion, delete every loaded one
 * or mark every loaded one. Tapping a row posts a mark request and opens the message page in
 * WebViewActivity. itemsList, checkBoxList and imageViewList are addressed by the same row
 * position. CheckBoxListener records checked positions and ids in checkedIndexList and
 * checkedIdList, which the delete path consumes. onCreate must bind views before initView and
 * initRefresh run, and each onResume starts a refresh that reloads from page 1.
 */
package com.bralevo.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.dao.DataDao;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevo.data.bean.MesBean;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.refreshview.XRefreshView;
import com.bralevo.util.DateUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dalvorix.hqg.R;
import com.utils.ToastHelper;
import com.webview.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that hosts the message list, its edit-mode controls and the delete and mark dialogs; it
 * is also the row-click listener for its own ListView.
 */
public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.no_message_hint)
    LinearLayout noMessageHint;
    @BindView(R.id.order_list)
    ListView orderList;
    @BindView(R.id.personal_center_refresh)
    XRefreshView xRefreshView;
    @BindView(R.id.subhead_edit)
    TextView subheadEdit;
    @BindView(R.id.edit_btn)
    ImageView editBtn;
    @BindView(R.id.delete_all)
    TextView deleteAll;
    @BindView(R.id.mark_all)
    TextView markAll;
    /**
     * Page number of the next request, starting at 1. Refresh and a successful delete reset it to
     * 1, load-more raises it, and it is stepped back when a later page returns no data.
     */
    private int pageIndex = 1;
    /**
     * Adapter that reads itemsList directly, so every change to that list is followed by
     * notifyDataSetChanged.
     */
    private CommonAdapter<MesBean.DataBean> listAdapter;
    private List<MesBean.DataBean> itemsList = new ArrayList<>();
    /**
     * Stays empty until onCreate fills it from the tk_host string resource; a message id appended
     * to it gives the page opened on row click.
     */
    private static String MSGURLBASE = "";
    private String TAG = MessageActivity.class.getName();
    /**
     * Adapter positions of checked rows, kept alongside checkedIdList. It is sorted descending
     * before rows are removed.
     */
    private List<Integer> checkedIndexList = new ArrayList<Integer>();
    /**
     * Both lists get a view appended each time a row is bound, and are indexed by row position for
     * removal and bulk updates.
     */
    private List<CheckBox> checkBoxList = new ArrayList<>();
    private List<ImageView> imageViewList = new ArrayList<>();
    /**
     * Ids of the checked messages, sent comma-joined to the delete endpoint.
     */
    private List<String> checkedIdList = new ArrayList<String>();
    private boolean IsNeedEdit = false;//是否需要编辑模块
    /**
     * Parity decides the toolbar state: an odd count shows delete-all and mark-all, an even count
     * hides them.
     */
    private int clickCount = 0;//点击图标的标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message_activity_layout);
        // Binding must come before initView, which uses the bound orderList, markAll and deleteAll
        // fields.
        ButterKnife.bind(this);
        // For example, the host followed by "/appweb/msg?id=" and then id 42 opens that message's
        // page.
        MSGURLBASE = getString(R.string.tk_host) + "/appweb/msg?id=";
        ((ImageView) findView(R.id.title_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is attached before the refresh listener is installed, so the first response
        // has an adapter to notify.
        initView();
        initRefresh();
    }

    private void initView() {
        // Only the three-argument convert fills rows; the two-argument override is left empty.
        listAdapter = new CommonAdapter<MesBean.DataBean>(MessageActivity.this, itemsList, R.layout.list_item_message_content, true) {
            @Override
            public void convert(ViewHolder holder, MesBean.DataBean item) {

            }

            @Override
            public void convert(ViewHolder holder, MesBean.DataBean item, int position) {
                holder.setImageResource(MessageActivity.this, R.id.message_img, item.getPic());
                holder.setText(R.id.message_content, item.getTitle());
                holder.setText(R.id.system_message_date, DateUtils.timedate(item.getCreated()));
                ImageView imageView = holder.getView(R.id.read_hint);
                // The hint view is recorded on every bind, so this list grows with binding rather
                // than with the item count.
                imageViewList.add(imageView);
                // A value of "1" shows the read hint; any other value hides it.
                if (item.getIs_read().equals("1"))
                    imageView.setVisibility(View.VISIBLE);
                else
                    imageView.setVisibility(View.GONE);
                //编辑状态时显示的checkBox
                CheckBox checkBox = holder.getView(com.joker.api.R.id.checkbox);
                // Checkboxes start hidden; click_editButton reveals them when edit mode is
                // entered.
                checkBox.setVisibility(View.GONE);
                // The listener keeps this row's position so toggling records both that index and
                // the item's id.
                checkBox.setOnCheckedChangeListener(new CheckBoxListener(position));
                checkBoxList.add(checkBox);
            }
        };
        orderList.setAdapter(listAdapter);
        orderList.setOnItemClickListener(this);
        // With IsNeedEdit false and clickCount at 0, the condition holds, so both toolbar buttons
        // start hidden.
        if (!IsNeedEdit || clickCount % 2 == 0) {
            markAll.setVisibility(View.GONE);
            deleteAll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a refresh on every resume; the onRefresh handler set in initRefresh resets
        // pageIndex to 1 and requests data.
        xRefreshView.startRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("ids", itemsList.get(position).getId());
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5),
                DataDao.MSGMARK, hm, this, null, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel baseModels) {
                        if (baseModels instanceof HttpResultNew) {
                            HttpResultNew http = (HttpResultNew) baseModels;
                            if (http.what == 1) {

                                if (http.getErrcode() == 200) {
                                    // Matches what the row shows for an is_read value of "1".
                                    imageViewList.get(position).setVisibility(View.VISIBLE);
                                } else {
                                    // A non-200 errcode shows the server message; a reply whose
                                    // what is not 1 is ignored.
                                    ToastHelper.INSTANCE.shortToast(context, http.getMsg());
                                }
                            }
                        }
                    }
                }, 1, true);
        Intent intent = new Intent(MessageActivity.this, WebViewActivity.class);
        intent.putExtra("title", "消息阅读");
        intent.putExtra("url", MSGURLBASE + itemsList.get(position).getId());
        startActivity(intent);
    }

    private void initRefresh() {
        // Auto refresh is off, so data loads only through startRefresh in onResume or through the
        // user's own pulls.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                requestData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Moves to the next page before requesting it; the callback steps back if that
                // page returns no data.
                pageIndex++;
                requestData();
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRelease(float direction) {

            }
        });

    }

    /**
     * Posts the page number and a page size of 10 to the message endpoint and parses the reply as
     * MesBean.DataBean items. completeRefresh runs first, so the refresh spinner stops whatever
     * the result is.
     */
    private void requestData() {
        HashMap<String, Object> hs = new HashMap<>();
        hs.put("pagesize", 10);
        hs.put("page", String.valueOf(pageIndex));
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5),
                DataDao.MSG, hs, this, MesBean.DataBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel baseModels) {
                        xRefreshView.completeRefresh();
                        Log.d(TAG, "onResult: ");
                        if (baseModels instanceof HttpResultNew) {
                            HttpResultNew http = (HttpResultNew) baseModels;
                            if (http.what == 1) {
                                if (http.getErrcode() == 200) {
                                    if (http.getData() != null) {
                                        List<MesBean.DataBean> tempBeans = (List<MesBean.DataBean>) http.getData();
                                        Log.d(TAG, "data.size () =" + tempBeans.size());
                                        // The empty hint shows only when this page and the current
                                        // list are both empty.
                                        if (tempBeans.size() == 0 && itemsList.size() == 0) {
                                            noMessageHint.setVisibility(View.VISIBLE);
                                        } else {
                                            noMessageHint.setVisibility(View.GONE);
                                        }
                                        // Page 1 replaces the list and later pages append. For
                                        // example, a refresh returning 10 items gives 10 rows, and
                                        // page 2 returning 10 more gives 20.
                                        if (pageIndex == 1)
                                            itemsList.clear();
                                        if (tempBeans != null) {
                                            itemsList.addAll(tempBeans);
                                            // Load-more stays enabled after any appended page,
                                            // even a short one.
                                            xRefreshView.setPullLoadEnable(true);
                                        } else xRefreshView.setPullLoadEnable(false);
                                        listAdapter.notifyDataSetChanged();
                                    } else {
                                        Log.d(TAG, "onResult: 请求的消息为空");
                                        // With null data, page 1 shows the empty hint. A later
                                        // page steps pageIndex back, so for example a null page 3
                                        // leaves it at 2 and the next load-more asks for page 3
                                        // again.
                                        if (pageIndex == 1) {
                                            noMessageHint.setVisibility(View.VISIBLE);
                                        } else
                                            pageIndex--;
                                    }
                                } else {
                                    // Non-200 errcodes only toast the server message; the list is
                                    // left untouched.
                                    ToastHelper.INSTANCE.shortToast(context, http.getMsg());
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    /**
     * The edit label doubles as state. "编辑" reveals checkboxes and switches the label to "删除".
     * "删除" either hides the checkboxes when nothing is checked or opens the delete dialog, and
     * returns the label to "编辑" either way, even if the dialog is later cancelled.
     */
    @OnClick({R.id.delete_all, R.id.subhead_edit, R.id.ll_edit, R.id.mark_all, R.id.edit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_edit:
            case R.id.subhead_edit:
                Log.d(TAG, "选中的消息条数: " + checkedIndexList.size());
                // Edit mode is refused on an empty list, so checkboxes are never shown with
                // nothing to select.
                if (itemsList == null || itemsList.size() == 0) {
                    ToastHelper.INSTANCE.shortToast(context, "还没有消息哦！");
                    return;
                }
                if (subheadEdit.getText().toString().equals("编辑")) {
                    click_editButton();
                    subheadEdit.setText("删除");
                } else if (subheadEdit.getText().toString().equals("删除")) {
                    if (checkedIndexList.size() == 0) {
                        click_cancelButton();
                    } else {
                        showDeleteDialog();
                    }
                    subheadEdit.setText("编辑");
                }
                break;
            case R.id.edit_btn:
                // With an empty list, a visible toolbar is animated away instead of toggled.
                if (itemsList == null || itemsList.size() == 0) {
                    ToastHelper.INSTANCE.shortToast(context, "还没有消息哦！");
                    if (deleteAll.getVisibility() == View.VISIBLE) {
                        clickAnimator(deleteAll, 0);
                        clickAnimator(markAll, 0);
                    }
                    return;
                }

                // Odd counts make both buttons visible before playing the show animation; even
                // counts play the hide animation, whose end listener sets them to GONE.
                clickCount++;
                if (clickCount % 2 == 1) {
                    deleteAll.setVisibility(View.VISIBLE);
                    markAll.setVisibility(View.VISIBLE);
                    clickAnimator(deleteAll, 1);
                    clickAnimator(markAll, 1);
                } else {
                    clickAnimator(deleteAll, 0);
                    clickAnimator(markAll, 0);
                }
                break;
            case R.id.delete_all:
                showDeleteAllDialog();
                break;
            case R.id.mark_all:
                showMarkDialog();
                break;
        }
    }

    /**
     * mode==0 显示动画_消失
     * mode==1 初始或者消失时显示动画_显示
     */
    public void clickAnimator(View view, int mode) {
        if (view == null) {
            return;
        }
        if (mode == 0) {
            Animator animator = AnimatorInflater.loadAnimator(this, R.animator.edit_off_anim);
            animator.setTarget(view);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Called once per animated view, so both buttons are set GONE twice; the
                    // second call changes nothing.
                    deleteAll.setVisibility(View.GONE);
                    markAll.setVisibility(View.GONE);
                }
            });
        } else if (mode == 1) {
            Animator animator = AnimatorInflater.loadAnimator(this, R.animator.edit_on_ani);
            animator.setTarget(view);
            animator.start();
        }
    }

    /**
     * 播放渐变动画
     */
    void playAnimal1(final View view) {
        ObjectAnimator tanslation = ObjectAnimator.ofFloat(view, "translationY", 0, -120);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        final AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(tanslation, alpha);
        set.start();
        tanslation.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * 删除所有消息的提示框
     */
    private void showDeleteAllDialog() {
        // Cancel only dismisses the dialog; confirm starts deleting every loaded message and then
        // dismisses it.
        final CustomDialog dialog = new CustomDialog(this, R.layout.msg_dialog_delete_all);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        dialog.setOnItemClickListener(R.id.prompt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnItemClickListener(R.id.prompt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMsgAll();
                dialog.dismiss();
            }
        });
    }

    /**
     * 标记消息的提示框
     */
    private void showMarkDialog() {
        // Confirm sends a mark-read request for every loaded message.
        final CustomDialog dialog = new CustomDialog(this, R.layout.msg_dialog_mark_all);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        dialog.setOnItemClickListener(R.id.prompt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnItemClickListener(R.id.prompt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markMessage();
                dialog.dismiss();

            }
        });
    }

    /**
     * 删除多条消息的提示框
     */
    private void showDeleteDialog() {
        // Confirm passes the live checkedIdList, so the ids sent are the ones checked when the
        // button is pressed.
        final CustomDialog dialog = new CustomDialog(this, R.layout.msg_dialog_delete_more);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        dialog.setOnItemClickListener(R.id.prompt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnItemClickListener(R.id.prompt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMsgMore(checkedIdList);
                dialog.dismiss();
            }
        });
    }

    /**
     * 删除多条或一条消息
     */
    private void deleteMsgMore(List<String> array) {
        // Returns without a request when no ids are given. On success it resets the checkboxes,
        // toasts the reply and runs click_deleteButton, which ends by reloading page 1.
        Log.d(TAG, "showDeleteDialog: 选中消息条数=" + checkedIndexList.size());
        String msgIds = new String();
        if (array.size() == 0) {
            Log.d(TAG, "showDeleteDialog: 没有可删除的消息");
            return;
        }
        // All ids but the last get a trailing comma and the last is appended bare, so
        // ["7","9","12"] becomes "7,9,12".
        for (int i = 0; i < array.size() - 1; i++) {
            msgIds += array.get(i) + ",";
        }
        msgIds += array.get(array.size() - 1);
        Log.d(TAG, "msgIds: " + msgIds);
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("ids", msgIds);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5),
                DataDao.MSGDEL, hm, this, String.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel baseModels) {
                        if (baseModels instanceof HttpResultNew) {
                            HttpResultNew http = (HttpResultNew) baseModels;
                            if (http.what == 1) {
                                if (http.getErrcode() == 200) {
                                    click_cancelButton();
                                    ToastHelper.INSTANCE.shortToast(context, http.getMsg());
                                    click_deleteButton();
                                } else {
                                    ToastHelper.INSTANCE.shortToast(context, http.getMsg());
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    //删除所有的消息
    private void deleteMsgAll() {
        // Reuses the selection path. It fills checkedIdList with the id of every loaded item and
        // checkedIndexList with 0 to n-1, so 15 loaded rows give 15 ids and indexes 0..14. Only
        // pages already loaded are covered.
        if (itemsList == null || itemsList.size() == 0) {
            ToastHelper.INSTANCE.shortToast(context, "没有可删除的消息...");
            return;
        }
        checkedIdList.clear();
        for (MesBean.DataBean bean : itemsList) {
            checkedIdList.add(bean.getId());
        }
        checkedIndexList.clear();

        for (int i = 0; i < itemsList.size(); i++) {
            checkedIndexList.add(i);
        }
        deleteMsgMore(checkedIdList);
    }

    /**
     * Joins the ids of every loaded item the same way as deleteMsgMore and posts them to the mark
     * endpoint. On success it shows the read hint on every recorded hint view.
     */
    private void markMessage() {
        if (itemsList == null || itemsList.size() == 0) {
            ToastHelper.INSTANCE.shortToast(context, "没有可标记的消息...");
            return;
        }

        String msgIds = new String();
        if (itemsList == null || itemsList.size() == 0) {
            return;
        }
        for (int i = 0; i < itemsList.size() - 1; i++) {
            msgIds += itemsList.get(i).getId();
            msgIds += ",";
        }
        msgIds += itemsList.get(itemsList.size() - 1).getId();
        Log.d(TAG, "msgIds: " + msgIds);
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("ids", msgIds);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5),
                DataDao.MSGMARK, hm, this, null, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel baseModels) {
                        if (baseModels instanceof HttpResultNew) {
                            HttpResultNew http = (HttpResultNew) baseModels;
                            if (http.what == 1) {
                                if (http.getErrcode() == 200) {
                                    ToastHelper.INSTANCE.shortToast(context, http.getMsg());
                                    for (ImageView image : imageViewList) {
                                        image.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ToastHelper.INSTANCE.shortToast(context, http.getMsg());
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    /**
     * 点击编辑按钮是的动作
     */
    public void click_editButton() {
        // Reveals every checkbox bound so far; their checked state is left as it is.
        for (int i = 0; i < checkBoxList.size(); i++) {
            CheckBox checkBox = checkBoxList.get(i);
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击删除按钮时的动作
     */
    public void click_deleteButton(){
        //对选中的消息条目倒序排序
        checkedIndexList = sortCheckedIndexList(checkedIndexList);
        //移除对应的条目
        for(int i = 0; i < checkedIndexList.size(); i++){
            // intValue() selects List.remove(int), removing by index. Because the indexes are
            // descending, removing 4, then 2, then 1 from six rows takes out the original rows at
            // those positions.
            itemsList.remove(checkedIndexList.get(i).intValue());
            checkBoxList.remove(checkedIndexList.get(i).intValue());
            imageViewList.remove(checkedIndexList.get(i).intValue());
        }
        //重置checkbox状态
        for(int i = 0; i < checkBoxList.size(); i++){
            // The remaining boxes are unchecked and made INVISIBLE. Unchecking fires
            // CheckBoxListener, which removes that row from the selection lists.
            CheckBox checkBox = checkBoxList.get(i);
            checkBox.setChecked(false);
            checkBox.setVisibility(View.INVISIBLE);
        }
        listAdapter.notifyDataSetChanged();
        // When nothing is left, the delete-all and mark-all buttons are animated away.
        if (itemsList.size() == 0) {
            clickAnimator(deleteAll, 0);
            clickAnimator(markAll, 0);
        }
        checkedIndexList.clear();
        checkedIdList.clear();
        // Selections are cleared and page 1 is requested again, so the list matches the server
        // after deletion.
        pageIndex = 1;
        requestData();
    }

    /**
     * 点击编辑页面取消按钮时的动作
     */
    public void click_cancelButton(){
        //重置checkbox状态
        for(int i = 0; i < checkBoxList.size(); i++){
            // Unchecking a checked box fires CheckBoxListener, so this also drops the positions
            // and ids it had recorded.
            CheckBox checkBox = checkBoxList.get(i);
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps one row position so that checking the box records the index and the id, and unchecking
     * withdraws them.
     */
    class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
        int position;

        public CheckBoxListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.d(TAG, "position: " + position + "_______isChecked:" + isChecked);
            if (isChecked) {
                checkedIndexList.add(position);
                // The id is read from itemsList at the stored position when the box changes.
                checkedIdList.add(itemsList.get(position).getId());
            } else {
                // The Integer cast selects List.remove(Object), so the position value is removed
                // rather than the element at that index.
                checkedIndexList.remove((Integer) position);
                // Removes the first matching id string from the checked ids.
                checkedIdList.remove(itemsList.get(position).getId());
            }
        }
    }

    /**
     * 排序
     * @param src 传进来的数据源
     * @return 处理过后的数据源
     */
    public List<Integer> sortCheckedIndexList(List<Integer> src) {
        // Copies the values into an int array and sorts it ascending. It then clears the given
        // list and refills it in reverse, so the same instance comes back in descending order;
        // [3,0,5] becomes [5,3,0], and an empty list stays empty.
        int temp[] = new int[src.size()];
        for (int i = 0; i < src.size(); i++) {
            temp[i] = src.get(i).intValue();
        }
        Arrays.sort(temp);
        src.clear();
        for (int i = temp.length - 1; i >= 0; i--) {
            src.add(temp[i]);
        }
        return src;
    }

}
