/*
 * Connects the personal-center screen's views to fields of a PersonalActivity and sends their
 * clicks to its single onViewClicked handler, using ButterKnife. bind looks up each view by
 * resource id in the given source, assigns it to the activity field, and, for clickable views,
 * installs a debouncing listener. Each clickable view is also kept in an InnerUnbinder, which bind
 * creates first and returns last. Calling that unbinder's unbind later detaches the listeners and
 * nulls the activity fields, and it may be called only once.
 */
package com.bralevo.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvorix.hqg.R;

/**
 * The type bound T lets bind write straight to PersonalActivity's fields, so each field it assigns
 * must be reachable from this package.
 */
public class PersonalActivity$$ViewBinder<T extends PersonalActivity> implements ViewBinder<T> {
  /**
   * Bindings run in a fixed order, so a failed lookup stops binding partway: fields assigned
   * before it stay set, and no unbinder is returned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it the
    // moment it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string only feeds the error message when the id is absent from source.
    view = finder.findRequiredView(source, R.id.setting_btn, "field 'settingBtn' and method 'onViewClicked'");
    // The cast checks the found view against the field's declared type, and the id and description
    // are used for the error if they differ.
    target.settingBtn = finder.castView(view, R.id.setting_btn, "field 'settingBtn'");
    unbinder.settingBtnView = view;
    // The debouncing listener drops repeat clicks until it re-enables itself, so a quick double
    // tap reaches onViewClicked once. The view is passed on so the handler can tell which control
    // fired by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.default_icon, "field 'defaultIcon' and method 'onViewClicked'");
    target.defaultIcon = finder.castView(view, R.id.default_icon, "field 'defaultIcon'");
    unbinder.defaultIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five views are bound as fields only, with no listener, so the unbinder does not need
    // to keep them.
    target.accountTv = finder.castView(finder.findRequiredView(source, R.id.account_tv, "field 'accountTv'"), R.id.account_tv, "field 'accountTv'");
    target.bindWeChat = finder.castView(finder.findRequiredView(source, R.id.bind_we_chat, "field 'bindWeChat'"), R.id.bind_we_chat, "field 'bindWeChat'");
    target.callBalance = finder.castView(finder.findRequiredView(source, R.id.call_balance, "field 'callBalance'"), R.id.call_balance, "field 'callBalance'");
    target.usefulLife = finder.castView(finder.findRequiredView(source, R.id.useful_life, "field 'usefulLife'"), R.id.useful_life, "field 'usefulLife'");
    target.couponPrice = finder.castView(finder.findRequiredView(source, R.id.coupon_price, "field 'couponPrice'"), R.id.coupon_price, "field 'couponPrice'");
    view = finder.findRequiredView(source, R.id.vip_video, "field 'vipVideo' and method 'onViewClicked'");
    target.vipVideo = finder.castView(view, R.id.vip_video, "field 'vipVideo'");
    unbinder.vipVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tao_order, "field 'taoOrder' and method 'onViewClicked'");
    target.taoOrder = finder.castView(view, R.id.tao_order, "field 'taoOrder'");
    unbinder.taoOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tao_shopping_trolley, "field 'taoShoppingTrolley' and method 'onViewClicked'");
    target.taoShoppingTrolley = finder.castView(view, R.id.tao_shopping_trolley, "field 'taoShoppingTrolley'");
    unbinder.taoShoppingTrolleyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.go_bar, "field 'goBar' and method 'onViewClicked'");
    target.goBar = finder.castView(view, R.id.go_bar, "field 'goBar'");
    unbinder.goBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.balance_recharge, "field 'balanceRecharge' and method 'onViewClicked'");
    target.balanceRecharge = finder.castView(view, R.id.balance_recharge, "field 'balanceRecharge'");
    unbinder.balanceRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.center_task, "field 'centerTask' and method 'onViewClicked'");
    target.centerTask = finder.castView(view, R.id.center_task, "field 'centerTask'");
    unbinder.centerTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exchange_order, "field 'exchangeOrder' and method 'onViewClicked'");
    target.exchangeOrder = finder.castView(view, R.id.exchange_order, "field 'exchangeOrder'");
    unbinder.exchangeOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_guide, "field 'couponGuide' and method 'onViewClicked'");
    target.couponGuide = finder.castView(view, R.id.coupon_guide, "field 'couponGuide'");
    unbinder.couponGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_ustomer, "field 'contactUstomer' and method 'onViewClicked'");
    target.contactUstomer = finder.castView(view, R.id.contact_ustomer, "field 'contactUstomer'");
    unbinder.contactUstomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_center_refresh, "field 'xRefreshView' and method 'onViewClicked'");
    target.xRefreshView = finder.castView(view, R.id.personal_center_refresh, "field 'xRefreshView'");
    // The unbinder's slot for this view is named refreshView, not after the xRefreshView field,
    // and unbind pairs the two by hand.
    unbinder.refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view gets a click handler but no activity field, so only the unbinder holds it, and
    // unbind clears its listener without nulling any field.
    view = finder.findRequiredView(source, R.id.message, "method 'onViewClicked'");
    unbinder.messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The caller owns this unbinder and must keep it to release the bindings, for example when the
    // activity is torn down.
    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder subclass that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds every view that received a listener, so unbind can detach the listeners without looking
   * the views up again.
   */
  protected static class InnerUnbinder<T extends PersonalActivity> implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and null after that, which marks the
     * bindings as cleared.
     */
    private T target;

    View settingBtnView;

    View defaultIconView;

    View vipVideoView;

    View taoOrderView;

    View taoShoppingTrolleyView;

    View goBarView;

    View balanceRechargeView;

    View centerTaskView;

    View exchangeOrderView;

    View couponGuideView;

    View contactUstomerView;

    View refreshView;

    View messageView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the once-only check and the clearing of target cannot be bypassed. Subclasses
     * extend unbind(T) instead.
     */
    @Override public final void unbind() {
      // A second call finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target after the field reset drops this object's reference to the activity
      // and arms the check above.
      target = null;
    }

    /**
     * Each listener is removed before its field is nulled. The saved view is still needed for
     * that, because the activity field is about to become null.
     */
    protected void unbind(T target) {
      settingBtnView.setOnClickListener(null);
      target.settingBtn = null;
      defaultIconView.setOnClickListener(null);
      target.defaultIcon = null;
      // These five had no listener, so resetting the field is all they need.
      target.accountTv = null;
      target.bindWeChat = null;
      target.callBalance = null;
      target.usefulLife = null;
      target.couponPrice = null;
      vipVideoView.setOnClickListener(null);
      target.vipVideo = null;
      taoOrderView.setOnClickListener(null);
      target.taoOrder = null;
      taoShoppingTrolleyView.setOnClickListener(null);
      target.taoShoppingTrolley = null;
      goBarView.setOnClickListener(null);
      target.goBar = null;
      balanceRechargeView.setOnClickListener(null);
      target.balanceRecharge = null;
      centerTaskView.setOnClickListener(null);
      target.centerTask = null;
      exchangeOrderView.setOnClickListener(null);
      target.exchangeOrder = null;
      couponGuideView.setOnClickListener(null);
      target.couponGuide = null;
      contactUstomerView.setOnClickListener(null);
      target.contactUstomer = null;
      refreshView.setOnClickListener(null);
      target.xRefreshView = null;
      // The message view has no field on the activity, so removing the listener is the only step
      // for it.
      messageView.setOnClickListener(null);
    }
  }
}
