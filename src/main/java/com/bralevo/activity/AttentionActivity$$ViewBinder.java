/*
 * Wires AttentionActivity's views for ButterKnife. bind looks up the share button, the back button
 * and the web view, stores them in the target's fields, and routes clicks on both buttons to
 * onViewClicked through debouncing listeners. The returned InnerUnbinder keeps the two clickable
 * views so that unbind can detach their listeners and null the target's fields. unbind works once;
 * a second call throws.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bralevo.util.X5WebView;
import com.dalvorix.hqg.R;

public class AttentionActivity$$ViewBinder<T extends AttentionActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View shareView;
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // every bound id must exist there.
    shareView = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = finder.castView(shareView, R.id.share, "field 'share'");
    unbinder.shareView = shareView;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call
    // onViewClicked twice.
    shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    View titleBackView;
    titleBackView = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = finder.castView(titleBackView, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = titleBackView;
    titleBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The web view gets no listener, so the unbinder keeps no reference to it and only nulls the
    // field.
    target.webView = finder.castView((View) finder.findRequiredView(source, R.id.web_view_layout, "field 'webView'"), R.id.web_view_layout, "field 'webView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Simple unbinder that resets all views to null on calls to {@link Unbinder#unbind()}.
   */
  protected static class InnerUnbinder<T extends AttentionActivity> implements Unbinder {
    private T target;

    View shareView;

    View titleBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target here is what makes a second unbind hit the exception above.
      target = null;
    }

    protected void unbind(T target) {
      shareView.setOnClickListener(null);
      target.share = null;
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.webView = null;
    }
  }
}
