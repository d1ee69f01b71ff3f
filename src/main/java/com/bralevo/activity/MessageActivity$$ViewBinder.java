/*
 * Binds the views of a MessageActivity layout to the activity's fields and sends clicks on five of
 * them to its single onViewClicked method, using ButterKnife's Finder to look up and cast each
 * view by resource id. bind stores each view in its target field and also keeps every clickable
 * view in an InnerUnbinder, so the listeners can be removed later. The returned unbinder is meant
 * to be called once: it detaches the listeners and nulls the fields, and a second call throws.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bralevo.refreshview.XRefreshView;
import com.dalvorix.hqg.R;

public class MessageActivity$$ViewBinder<T extends com.bralevo.activity.MessageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    MessageActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description when the id is absent, so every listed view
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.subhead_edit, "field 'subheadEdit' and method 'onViewClicked'");
    target.subheadEdit = finder.castView(view, R.id.subhead_edit, "field 'subheadEdit'");
    unbinder.subheadEditView = view;
    // DebouncingOnClickListener drops rapid repeated taps and passes the accepted one to doClick,
    // so onViewClicked must tell the views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orderList = finder.castView(finder.findRequiredView(source, R.id.order_list, "field 'orderList'"), R.id.order_list, "field 'orderList'");
    target.xRefreshView = finder.castView(finder.findRequiredView(source, R.id.personal_center_refresh, "field 'xRefreshView'"), R.id.personal_center_refresh, "field 'xRefreshView'");
    target.noMessageHint = finder.castView(finder.findRequiredView(source, R.id.no_message_hint, "field 'noMessageHint'"), R.id.no_message_hint, "field 'noMessageHint'");
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn' and method 'onViewClicked'");
    target.editBtn = finder.castView(view, R.id.edit_btn, "field 'editBtn'");
    unbinder.editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mark_all, "field 'markAll' and method 'onViewClicked'");
    target.markAll = finder.castView(view, R.id.mark_all, "field 'markAll'");
    unbinder.markAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_all, "field 'deleteAll' and method 'onViewClicked'");
    target.deleteAll = finder.castView(view, R.id.delete_all, "field 'deleteAll'");
    unbinder.deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_edit has a click handler but no field on the activity, so only the unbinder keeps a
    // reference to it.
    view = finder.findRequiredView(source, R.id.ll_edit, "method 'onViewClicked'");
    unbinder.llEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /** Simplify unbinding by allowing override of inner {@link Unbinder}. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.bralevo.activity.MessageActivity> implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as already cleared.
     */
    private T target;

    /**
     * Clickable views are held here apart from the target's fields so unbind can still reach them
     * to remove their listeners.
     */
    View subheadEditView;

    View editBtnView;

    View markAllView;

    View deleteAllView;

    View llEditView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Clears each listener set in bind and nulls each field bind assigned; orderList, xRefreshView
     * and noMessageHint never got a listener, so only their fields are cleared.
     */
    protected void unbind(T target) {
      subheadEditView.setOnClickListener(null);
      target.subheadEdit = null;
      target.orderList = null;
      target.xRefreshView = null;
      target.noMessageHint = null;
      editBtnView.setOnClickListener(null);
      target.editBtn = null;
      markAllView.setOnClickListener(null);
      target.markAll = null;
      deleteAllView.setOnClickListener(null);
      target.deleteAll = null;
      llEditView.setOnClickListener(null);
    }
  }
}
