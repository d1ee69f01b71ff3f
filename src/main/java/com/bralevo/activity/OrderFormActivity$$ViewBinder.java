/*
 * Binds OrderFormActivity's four view fields to views found by id in the given source, and sends
 * back-button clicks to onViewClicked through a debouncing listener. bind returns an unbinder that
 * remembers the back view so it can later remove that listener and null the target's fields. A
 * second unbind call throws instead of clearing again.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bralevo.refreshview.XRefreshView;
import com.dalvorix.hqg.R;

public class OrderFormActivity$$ViewBinder<T extends OrderFormActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so it can hold the back view, the only view given a listener
    // that must be removed later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description if the id is absent from the source; the
    // description names both the field and the method because this one view feeds both.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.order_list, "field 'orderList'");
    target.orderList = finder.castView(view, R.id.order_list, "field 'orderList'");
    view = finder.findRequiredView(source, R.id.personal_center_refresh, "field 'personalCenterRefresh'");
    target.personalCenterRefresh = finder.castView(view, R.id.personal_center_refresh, "field 'personalCenterRefresh'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OrderFormActivity> implements Unbinder {
    /**
     * Nulled by unbind, so a null target marks bindings as already cleared.
     */
    private T target;

    View titleBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches the click listener before clearing fields, so a late click cannot reach an activity
     * whose views are gone.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleText = null;
      target.orderList = null;
      target.personalCenterRefresh = null;
    }
  }
}
