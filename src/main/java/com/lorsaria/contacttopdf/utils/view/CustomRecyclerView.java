/*
 * Keeps one observer registered on the current adapter only. Overall changes, insertions and
 * removals each re-run updateEmptyView, which shows either the list or the empty view, never both.
 * setAdapter and setEmptyView also re-run it, so either may be called first.
 */
package com.lorsaria.contacttopdf.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.contacttopdf.R;

/**
 * A RecyclerView that shows its empty view instead of the list while the adapter has no items,
 * following the adapter's changes.
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Follows overall changes, insertions and removals, the events after which the item count can
     * differ.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first, so a replaced adapter no longer toggles these
        // views.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // The new adapter's count may differ; a null adapter counts as empty.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Shows the message in the empty view's first text view; an error message is shown in red.
     */
    public void setEmptyMessage(String message, boolean isError) {
        // With no empty view set, findTextView returns null and the call does nothing.
        TextView textView = findTextView(emptyView);
        if (textView != null) {
            textView.setText(message);
            // A non-error call leaves the text colour as it was.
            if (isError) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
            }
        }
    }

    /**
     * Searches depth-first in child order. A view that is itself a TextView is returned before any
     * descendant is checked.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void updateEmptyView() {
        // Until an empty view is set, the list's own visibility is left alone.
        if (emptyView == null) {
            return;
        }
        // For example, an adapter with 0 items makes the empty view visible and the list GONE, so
        // the list takes no space.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
