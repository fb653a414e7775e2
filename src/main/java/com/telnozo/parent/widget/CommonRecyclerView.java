/*
 * RecyclerView that shows a placeholder row with an icon and a message whenever its adapter has no
 * items. setAdapter keeps the caller's adapter and installs a private wrapper. When the real
 * adapter is empty, the wrapper reports one item of view type -1; otherwise it passes counts, view
 * types, creation and binding through. An observer on the real adapter relays change events to the
 * wrapper, and for a GridLayoutManager the span lookup is wrapped so the placeholder fills the
 * row. getAdapter returns the real adapter, not the wrapper.
 */
package com.telnozo.parent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnozo.parent.R;

public class CommonRecyclerView extends RecyclerView {

    /**
     * The caller's adapter; the wrapper reads it on every call, so the wrapper is installed only
     * while this is non-null.
     */
    private Adapter dataAdapter;
    private WrapperAdapter wrapperAdapter;
    private int emptyIconRes;
    private String emptyText;
    /**
     * Layout inflated for the placeholder; EmptyViewHolder looks in it for the nodata_tv and
     * nodata_iv views.
     */
    private int emptyLayoutId = R.layout.recycler_view_empty_view;
    private GridLayoutManager gridLayoutManager;
    /**
     * The grid's own lookup from before wrapping, consulted for every position while data exists.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public Adapter getAdapter() {
        return dataAdapter;
    }


    @Override
    public void setAdapter(Adapter adapter) {
        // Detaching the observer from the previous adapter stops that adapter's later changes from
        // reaching the wrapper.
        if (dataAdapter != null)
            dataAdapter.unregisterAdapterDataObserver(dataObserver);
        this.dataAdapter = adapter;
        // A null adapter clears the view rather than installing a wrapper that would then read a
        // null data adapter.
        super.setAdapter(adapter == null ? null : wrapperAdapter);
        if (dataAdapter != null)
            dataAdapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            gridLayoutManager = (GridLayoutManager) layout;
            // Wrapping happens only here, so a span lookup set on the grid after setLayoutManager
            // replaces the wrapper and the placeholder no longer spans the row.
            if (gridLayoutManager.getSpanSizeLookup() != null) {
                spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                // The empty view spans the whole row
                GridLayoutManager.SpanSizeLookup emptyRowLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int pos) {
                        // With 3 spans and an empty adapter, the single placeholder at position 0
                        // gets span 3 and takes the whole row.
                        if (dataAdapter.getItemCount() == 0) {
                            return gridLayoutManager.getSpanCount();
                        }
                        return CommonRecyclerView.this.spanSizeLookup.getSpanSize(pos);
                    }
                };
                gridLayoutManager.setSpanSizeLookup(emptyRowLookup);
            }
        }
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The icon falls back to a platform drawable, and a missing or empty text falls back to a
        // string resource.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommonRecyclerView, 0, 0);
        emptyIconRes = typedArray.getResourceId(R.styleable.CommonRecyclerView_emptyIcon, android.R.drawable.ic_menu_add);
        emptyText = typedArray.getString(R.styleable.CommonRecyclerView_emptyText);
        typedArray.recycle();
        // One wrapper is created here and reused for every adapter set later.
        wrapperAdapter = new WrapperAdapter();
        if (emptyText == null || emptyText.length() == 0)
            emptyText = context.getString(R.string.emptyRecyclerView);
    }

    // Forwards changes of the real adapter to the wrapper
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapperAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // While data exists, wrapper positions equal real positions, so range changes pass
            // through unshifted.
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            // The payload is dropped, so a partial rebind reaches the wrapper as a full rebind of
            // the range.
            onItemRangeChanged(positionStart, itemCount);
        }

        // Rows added, removed or moved may bring or take away the empty view, so the wrapper
        // refreshes as a whole
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    // Shows a single empty view while the real adapter has no items
    private class WrapperAdapter extends Adapter {

        @Override
        public int getItemCount() {
            // An empty adapter yields one placeholder item; otherwise the real count passes
            // through, so positions line up one to one.
            return dataAdapter.getItemCount() == 0 ? 1 : dataAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // -1 marks the placeholder type and works as long as the real adapter does not use it.
            return dataAdapter.getItemCount() == 0 ? -1 : dataAdapter.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (dataAdapter.getItemCount() == 0) {
                // This cast holds because onCreateViewHolder creates an EmptyViewHolder for type
                // -1 while the adapter is empty.
                EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                emptyHolder.iconView.setImageResource(emptyIconRes);
                emptyHolder.messageView.setText(emptyText);
            } else
                // Bound through the real adapter, so a row's getAdapterPosition finds it in the
                // adapter that getAdapter gives.
                dataAdapter.bindViewHolder(holder, position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both conditions are checked, so a type -1 request after data has arrived goes to the
            // real adapter.
            if (dataAdapter.getItemCount() == 0 && viewType == -1) {
                return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false));
            } else
                return dataAdapter.onCreateViewHolder(parent, viewType);
        }

    }

    /**
     * Holds the placeholder's message and icon views, found once when the row is inflated.
     */
    private class EmptyViewHolder extends ViewHolder {

        public TextView messageView;
        public ImageView iconView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.nodata_tv);
            iconView = itemView.findViewById(R.id.nodata_iv);
        }
    }
}
