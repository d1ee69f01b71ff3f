/*
 * Binds a ContactCSActivity's views through Butterknife. bind looks up each required view in the
 * source, casts it into the target's field, and routes clicks on the back, weCopy and qqCopy views
 * to the target's onViewClicked through debouncing listeners. The returned InnerUnbinder keeps
 * those three clickable views so unbind can detach their listeners and null every bound field.
 * unbind works once; a second call throws.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvorix.hqg.R;

public class ContactCSActivity$$ViewBinder<T extends ContactCSActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The view is kept on the unbinder so its listener can be removed later without going through
    // the target's fields.
    unbinder.view2131297702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // titleText, weNum and qqNum get no listener, so unbind only nulls their fields.
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.we_copy, "field 'weCopy' and method 'onViewClicked'");
    target.weCopy = finder.castView(view, R.id.we_copy, "field 'weCopy'");
    unbinder.view2131297937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qq_copy, "field 'qqCopy' and method 'onViewClicked'");
    target.qqCopy = finder.castView(view, R.id.qq_copy, "field 'qqCopy'");
    unbinder.view2131297345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.weNum = finder.castView(finder.findRequiredView(source, R.id.we_num, "field 'weNum'"), R.id.we_num, "field 'weNum'");
    target.qqNum = finder.castView(finder.findRequiredView(source, R.id.qq_num, "field 'qqNum'"), R.id.qq_num, "field 'qqNum'");
    return unbinder;
  }

  /**
   * Overridable hook that supplies the unbinder instance bind fills and returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ContactCSActivity> implements Unbinder {
    private T target;

    View view2131297702;

    View view2131297937;

    View view2131297345;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is nulled after the first unbind, so a repeated call fails here instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Listeners are removed through the stored views, and the target fields are nulled as each
     * view is handled.
     */
    protected void unbind(T target) {
      view2131297702.setOnClickListener(null);
      target.titleBack = null;
      target.titleText = null;
      view2131297937.setOnClickListener(null);
      target.weCopy = null;
      view2131297345.setOnClickListener(null);
      target.qqCopy = null;
      target.weNum = null;
      target.qqNum = null;
    }
  }
}
