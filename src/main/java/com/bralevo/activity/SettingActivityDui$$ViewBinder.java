/*
 * Connects SettingActivityDui's views to its fields and click handler. bind looks up each view by
 * id in the source, fills titleText and exitBtn, and gives the five clickable views a debouncing
 * listener that forwards to onViewClicked. Those five views are kept in the returned
 * InnerUnbinder. Its unbind clears their listeners and nulls the target's two fields, and a second
 * unbind call throws.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvorix.hqg.R;

public class SettingActivityDui$$ViewBinder<T extends com.bralevo.activity.SettingActivityDui> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted description
    // names the field or method in that error.
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    // exit_btn is both stored in a field and given a click listener, so it is looked up once and
    // also kept in the unbinder.
    view = finder.findRequiredView(source, R.id.exit_btn, "field 'exitBtn' and method 'onViewClicked'");
    target.exitBtn = finder.castView(view, R.id.exit_btn, "field 'exitBtn'");
    unbinder.exitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are only click sources, not fields, so the unbinder is the only place
    // they are kept, for later listener removal.
    view = finder.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.business_manage, "method 'onViewClicked'");
    unbinder.businessManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clean_cache, "method 'onViewClicked'");
    unbinder.cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_build, "method 'onViewClicked'");
    unbinder.checkBuildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.bralevo.activity.SettingActivityDui> implements Unbinder {
    private T target;

    View exitBtnView;

    View titleBackView;

    View businessManageView;

    View cleanCacheView;

    View checkBuildView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so this check makes a repeated call fail rather
      // than touching the views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleText = null;
      exitBtnView.setOnClickListener(null);
      target.exitBtn = null;
      titleBackView.setOnClickListener(null);
      businessManageView.setOnClickListener(null);
      cleanCacheView.setOnClickListener(null);
      checkBuildView.setOnClickListener(null);
    }
  }
}
