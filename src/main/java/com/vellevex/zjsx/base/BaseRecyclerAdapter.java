/*
 * Drives a RecyclerView from a list of T with three row kinds: ordinary rows filled by the
 * subclass's convert, category title rows for DonationItems whose type is 2, and an optional
 * trailing load-more footer. getItemViewType picks the kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the row and routes clicks to the item, title or
 * load-more listener. The footer text follows loadMoreState, which the screen updates through
 * setLoadMoreState as a page load starts and ends.
 */
package com.vellevex.zjsx.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.adapter.listener.OnTitleClickListener;
import com.vellevex.zjsx.been.DonationItems;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView通用Adapter：普通条目、分类标题条目（DonationItems type 2）和加载更多的底部条目
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore(View loadView);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_FOOTER = 2;

    protected Context context;
    protected List<T> items;
    private final int layoutId;
    private final boolean loadMore;
    private final boolean horizontal;
    private final OnLoadMoreListener onLoadMoreListener;
    /** 0 可加载，1 加载中，2 没有更多 */
    private int loadMoreState;
    private BaseViewHolder.OnItemClickListener onItemClickListener;
    private OnTitleClickListener onTitleClickListener;

    public BaseRecyclerAdapter(Context context, List<T> items, int layoutId) {
        this(context, items, layoutId, false, false);
    }

    public BaseRecyclerAdapter(Context context, List<T> items, int layoutId, boolean loadMore,
                               boolean horizontal) {
        this(context, items, layoutId, loadMore, horizontal, null);
    }

    public BaseRecyclerAdapter(Context context, List<T> items, int layoutId, boolean loadMore,
                               boolean horizontal, OnLoadMoreListener onLoadMoreListener) {
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount and getItemViewType never meet
        // null.
        this.items = items == null ? new ArrayList<T>() : items;
        this.layoutId = layoutId;
        this.loadMore = loadMore;
        this.horizontal = horizontal;
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public abstract void convert(BaseViewHolder holder, int position, T item);

    /**
     * The given list is kept by reference, not copied, so later changes to it appear only after a
     * notify call.
     */
    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void setData(List<T> items) {
        setItems(items);
    }

    /**
     * Rebinds every row, even though only the footer text depends on this state.
     */
    public void setLoadMoreState(int state) {
        loadMoreState = state;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        onTitleClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with loadMore on give 11 rows, with the footer at position 10.
        return items.size() + (loadMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the extra last row can equal items.size(), and that row exists only when loadMore
        // is true, so this test catches the footer before items.get would go out of range.
        if (position == items.size()) {
            return TYPE_FOOTER;
        }
        T item = items.get(position);
        // Only DonationItems can become title rows; for any other T every non-footer row is an
        // ordinary item.
        if (item instanceof DonationItems && ((DonationItems) item).getType() == 2) {
            return TYPE_TITLE;
        }
        return TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(inflater.inflate(R.layout.item_load_more, parent, false));
        }
        if (viewType == TYPE_TITLE) {
            return new BaseViewHolder(inflater.inflate(R.layout.item_category_title, parent, false));
        }
        View view = inflater.inflate(layoutId, parent, false);
        // Replaces the width from the layout file so that cells in a horizontal list are sized by
        // their content.
        if (horizontal) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FOOTER) {
            int[] texts = {R.string.load_more, R.string.loading_more, R.string.no_more_data};
            // loadMoreState indexes texts directly, so it must stay within 0 to 2.
            holder.setText(R.id.tv_load_more, context.getString(texts[loadMoreState]));
            // The footer asks for another page only in state 0, so taps while loading or after the
            // last page do nothing.
            holder.itemView.setOnClickListener(v -> {
                if (loadMoreState == 0 && onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore(v);
                }
            });
            return;
        }
        if (viewType == TYPE_TITLE) {
            ((TextView) holder.getView(R.id.tv_category_title)).setText(((DonationItems) items.get(position)).getName());
            holder.itemView.setOnClickListener(v -> {
                if (onTitleClickListener != null) {
                    // The position is read at click time, so it stays correct after rows move
                    // without a rebind; during a layout change it can be NO_POSITION (-1).
                    onTitleClickListener.onTitleClick(v, holder.getAdapterPosition());
                }
            });
            return;
        }
        // convert gets the position from bind time, while the click listener below uses the live
        // adapter position.
        convert(holder, position, items.get(position));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }
}
