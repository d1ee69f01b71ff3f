/* Stand-in for BRVAH's BaseQuickAdapter (com.chad.library, not served): a RecyclerView adapter over a list it holds
 * (the caller's own list, until setNewData gives it another) that inflates one item layout, calls convert for each
 * item, shows an optional header and footer (whole rows in a grid) and an empty view while the list is empty, and
 * hands item clicks and child clicks to its listeners with the item's index in the list. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Positions hold one row for all header views when there are any, then the items, then one row for
 * all footer views, so an item's list index is its position less one when a header exists
 * (position 3 is index 2). While an empty view is set and the list is empty, that view is the only
 * row, with no header or footer.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int ITEM = 0;
    private static final int HEADER = 0x111;
    private static final int FOOTER = 0x333;
    private static final int EMPTY = 0x555;

    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /** Adds a view to the header row above the items; returns its index there. */
    public int addHeaderView(View header) {
        if (headerLayout == null) headerLayout = container(header.getContext());
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) notifyDataSetChanged();
        return headerLayout.indexOfChild(header);
    }

    /** Adds a view to the footer row below the items; returns its index there. */
    public int addFooterView(View footer) {
        if (footerLayout == null) footerLayout = container(footer.getContext());
        footerLayout.addView(footer);
        if (footerLayout.getChildCount() == 1) notifyDataSetChanged();
        return footerLayout.indexOfChild(footer);
    }

    private static LinearLayout container(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** Inflates the layout (with the list's layout params) as the view shown in place of an empty list. */
    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        View emptyView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        if (emptyLayout == null) emptyLayout = new FrameLayout(emptyView.getContext());
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        emptyLayout.setLayoutParams(new ViewGroup.LayoutParams(params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width,
                params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.height));
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    private int headerCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int footerCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showsEmpty() {
        return emptyLayout != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : headerCount() + data.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) return EMPTY;
        if (position < headerCount()) return HEADER;
        return position - headerCount() < data.size() ? ITEM : FOOTER;
    }

    /** In a grid, header, footer and empty view take the whole row. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == ITEM ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case HEADER: view = headerLayout; break;
            case FOOTER: view = footerLayout; break;
            case EMPTY: view = emptyLayout; break;
            default: view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        }
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType == ITEM) {
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - headerCount());
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) == ITEM) convert(holder, data.get(position - headerCount()));
    }

    void onChildClick(View view, int layoutPosition) {
        if (onItemChildClickListener != null) onItemChildClickListener.onItemChildClick(this, view, layoutPosition - headerCount());
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
