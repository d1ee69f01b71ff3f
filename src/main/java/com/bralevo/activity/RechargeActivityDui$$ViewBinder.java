/*
 * Connects the widgets of RechargeActivityDui's layout to its fields by resource id and routes
 * clicks on four of them to the target's onViewClicked. bind looks up each required view and casts
 * it into the matching field. For clickable views it also keeps the view in an InnerUnbinder, so
 * the listener can be removed later. unbind reverses this by clearing listeners and fields, and it
 * may be called only once per bind.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvorix.hqg.R;

public class RechargeActivityDui$$ViewBinder<T extends com.bralevo.activity.RechargeActivityDui> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Going through createUnbinder lets a subclass override which unbinder object is returned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is not found in the source, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // DebouncingOnClickListener drops further clicks until the first one has been handled, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click binding are only cast and assigned, and the unbinder keeps no
    // reference to them because there is no listener to remove.
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.cardNumber = finder.castView(finder.findRequiredView(source, R.id.card_number, "field 'cardNumber'"), R.id.card_number, "field 'cardNumber'");
    target.cardPassword = finder.castView(finder.findRequiredView(source, R.id.card_password, "field 'cardPassword'"), R.id.card_password, "field 'cardPassword'");
    view = finder.findRequiredView(source, R.id.bt_card_pay, "field 'btCardPay' and method 'onViewClicked'");
    target.btCardPay = finder.castView(view, R.id.bt_card_pay, "field 'btCardPay'");
    unbinder.btCardPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_checkbox, "field 'rechargeCheckbox' and method 'onViewClicked'");
    target.rechargeCheckbox = finder.castView(view, R.id.recharge_checkbox, "field 'rechargeCheckbox'");
    unbinder.rechargeCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_agreement, "field 'rechargeAgreement' and method 'onViewClicked'");
    target.rechargeAgreement = finder.castView(view, R.id.recharge_agreement, "field 'rechargeAgreement'");
    unbinder.rechargeAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cardPhone = finder.castView(finder.findRequiredView(source, R.id.card_phone, "field 'cardPhone'"), R.id.card_phone, "field 'cardPhone'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.bralevo.activity.RechargeActivityDui> implements Unbinder {
    private T target;

    View titleBackView;

    View btCardPayView;

    View rechargeCheckboxView;

    View rechargeAgreementView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws, because target is set to null after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are detached through the views saved in this unbinder rather than through the
      // target's fields, which are nulled in the same pass.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleText = null;
      target.cardNumber = null;
      target.cardPassword = null;
      btCardPayView.setOnClickListener(null);
      target.btCardPay = null;
      rechargeCheckboxView.setOnClickListener(null);
      target.rechargeCheckbox = null;
      rechargeAgreementView.setOnClickListener(null);
      target.rechargeAgreement = null;
      target.cardPhone = null;
    }
  }
}
