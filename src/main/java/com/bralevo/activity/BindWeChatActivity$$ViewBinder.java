/*
 * Connects the WeChat-binding screen's views to its activity in the same way: bind finds each view
 * by id, stores it in a field of target, and routes clicks on the back button, the WeChat login
 * view and the agreement text to target.onViewClicked. The returned InnerUnbinder keeps those
 * three views so that one unbind call can remove their listeners and null the fields.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvorix.hqg.R;

public class BindWeChatActivity$$ViewBinder<T extends BindWeChatActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder must exist before the clickable views are bound, since each one is stored on it
    // as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView fail with a message naming the quoted field, so binding
    // stops at the first absent view.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.login_to_wechat, "field 'loginToWechat' and method 'onViewClicked'");
    target.loginToWechat = finder.castView(view, R.id.login_to_wechat, "field 'loginToWechat'");
    unbinder.loginToWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_checkbox, "field 'loginCheckbox'");
    target.loginCheckbox = finder.castView(view, R.id.login_checkbox, "field 'loginCheckbox'");
    // The login_agreement id fills the field textPolicy, and unlike the phone screen this view is
    // clickable, so it shares onViewClicked with the back and WeChat views.
    view = finder.findRequiredView(source, R.id.login_agreement, "field 'textPolicy' and method 'onViewClicked'");
    target.textPolicy = finder.castView(view, R.id.login_agreement, "field 'textPolicy'");
    unbinder.textPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BindWeChatActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View loginToWechatView;

    View textPolicyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Null target means unbind already ran; repeating it throws rather than touching cleared
      // bindings.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each stored view's listener is cleared because the listener captures target; the fields are
     * then nulled so the activity no longer holds its views.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleText = null;
      loginToWechatView.setOnClickListener(null);
      target.loginToWechat = null;
      target.loginCheckbox = null;
      textPolicyView.setOnClickListener(null);
      target.textPolicy = null;
    }
  }
}
