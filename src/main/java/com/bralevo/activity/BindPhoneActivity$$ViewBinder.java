/*
 * Connects the phone-binding screen's views to its activity: bind looks up each view by id in
 * source, casts it into the matching field of target, and gives the back, get-code and bind
 * buttons click listeners that all forward to target.onViewClicked. bind returns an InnerUnbinder
 * that keeps those three clickable views. A single later unbind call removes their listeners and
 * nulls every bound field.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvorix.hqg.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so each clickable view can be recorded on it as it is bound; the
    // caller must keep the returned unbinder to undo the bindings later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so every listed id must exist in the layout; the single local view is reused for
    // each lookup.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Kept on the unbinder because unbind nulls target.titleBack and still needs this view to
    // remove its listener.
    unbinder.titleBackView = view;
    // All three clickable views forward to the one onViewClicked and pass the clicked view, so the
    // handler can branch on it; the debouncing base class drops a click that arrives while an
    // earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.yan_number, "field 'yanNumber'");
    target.yanNumber = finder.castView(view, R.id.yan_number, "field 'yanNumber'");
    view = finder.findRequiredView(source, R.id.gain_code, "field 'gainCode' and method 'onViewClicked'");
    target.gainCode = finder.castView(view, R.id.gain_code, "field 'gainCode'");
    unbinder.gainCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_btn, "field 'bindBtn' and method 'onViewClicked'");
    target.bindBtn = finder.castView(view, R.id.bind_btn, "field 'bindBtn'");
    unbinder.bindBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_checkbox, "field 'loginCheckbox'");
    target.loginCheckbox = finder.castView(view, R.id.login_checkbox, "field 'loginCheckbox'");
    view = finder.findRequiredView(source, R.id.login_agreement, "field 'loginAgreement'");
    target.loginAgreement = finder.castView(view, R.id.login_agreement, "field 'loginAgreement'");
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BindPhoneActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View gainCodeView;

    View bindBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already undone, so a second unbind call throws instead
      // of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed as well as fields nulled because each anonymous listener captures
     * target, so a listener left on a view would keep the activity reachable.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleText = null;
      target.phoneNumber = null;
      target.yanNumber = null;
      gainCodeView.setOnClickListener(null);
      target.gainCode = null;
      bindBtnView.setOnClickListener(null);
      target.bindBtn = null;
      target.loginCheckbox = null;
      target.loginAgreement = null;
    }
  }
}
