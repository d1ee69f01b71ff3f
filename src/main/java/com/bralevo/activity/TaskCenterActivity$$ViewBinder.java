/*
 * Wires TaskCenterActivity's views to its fields and click handling. bind looks up seven views in
 * source and stores each on the target. For the four clickable views it also keeps the view in an
 * InnerUnbinder and installs a debouncing listener that calls target.onViewClicked. The returned
 * unbinder reverses this by clearing those listeners and nulling every bound field, and it can be
 * used only once.
 */
package com.bralevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvorix.hqg.R;

public class TaskCenterActivity$$ViewBinder<T extends TaskCenterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    TaskCenterActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the layout, and castView fails on a wrong
    // view type. In both cases the description string names the field and method involved.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onViewClicked,
    // so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.subhead = finder.castView(finder.findRequiredView(source, R.id.subhead, "field 'subhead'"), R.id.subhead, "field 'subhead'");
    view = finder.findRequiredView(source, R.id.sign_board, "field 'signBoard' and method 'onViewClicked'");
    target.signBoard = finder.castView(view, R.id.sign_board, "field 'signBoard'");
    unbinder.signBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bindHintText = finder.castView(finder.findRequiredView(source, R.id.bind_hint_text, "field 'bindHintText'"), R.id.bind_hint_text, "field 'bindHintText'");
    view = finder.findRequiredView(source, R.id.bind_we_chat, "field 'bindWeChat' and method 'onViewClicked'");
    target.bindWeChat = finder.castView(view, R.id.bind_we_chat, "field 'bindWeChat'");
    unbinder.bindWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_daily, "field 'shareDaily' and method 'onViewClicked'");
    target.shareDaily = finder.castView(view, R.id.share_daily, "field 'shareDaily'");
    unbinder.shareDailyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target plus the four views that received listeners, because listeners are cleared on
   * the views while fields are cleared on the target.
   */
  protected static class InnerUnbinder<T extends TaskCenterActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View signBoardView;

    View bindWeChatView;

    View shareDailyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call throws instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Listeners are cleared along with the fields so the views no longer call back into the
     * activity.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleText = null;
      target.subhead = null;
      signBoardView.setOnClickListener(null);
      target.signBoard = null;
      target.bindHintText = null;
      bindWeChatView.setOnClickListener(null);
      target.bindWeChat = null;
      shareDailyView.setOnClickListener(null);
      target.shareDaily = null;
    }
  }
}
