// Stand-in for cwac-merge's MergeAdapter (com.commonsware.cwac.merge): one ListAdapter made of
// other adapters and single views, in the order they were added; a view may be disabled (not clickable).
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {
    private final List<ListAdapter> pieces = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    /** A single view as a one-row adapter. */
    private static class ViewPiece extends BaseAdapter {
        final View view;
        final boolean enabled;

        ViewPiece(View view, boolean enabled) {
            this.view = view;
            this.enabled = enabled;
        }

        @Override public int getCount() { return 1; }
        @Override public Object getItem(int position) { return view; }
        @Override public long getItemId(int position) { return position; }
        @Override public boolean areAllItemsEnabled() { return enabled; }
        @Override public boolean isEnabled(int position) { return enabled; }
        @Override public View getView(int position, View convertView, ViewGroup parent) { return view; }
    }

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public void addView(View view) {
        addView(view, false);
    }

    public void addView(View view, boolean enabled) {
        pieces.add(new ViewPiece(view, enabled));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int n = 0;
        for (ListAdapter a : pieces) n += a.getCount();
        return n;
    }

    /** The piece holding position and the position inside it. */
    private Object[] locate(int position) {
        for (ListAdapter a : pieces) {
            int size = a.getCount();
            if (position < size) return new Object[]{a, position};
            position -= size;
        }
        // A position past the last row throws here, so getItem, getView and isEnabled throw for
        // it, where the library's MergeAdapter gives null or false.
        throw new IndexOutOfBoundsException("no row " + position);
    }

    @Override
    public Object getItem(int position) {
        Object[] at = locate(position);
        return ((ListAdapter) at[0]).getItem((Integer) at[1]);
    }

    @Override
    public long getItemId(int position) {
        // This is the merged position, not the owning piece's own item id, which the library's
        // MergeAdapter would return.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object[] at = locate(position);
        return ((ListAdapter) at[0]).getView((Integer) at[1], convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        int n = 0;
        for (ListAdapter a : pieces) n += a.getViewTypeCount();
        return Math.max(n, 1);
    }

    /** Each piece's view types follow those of the pieces before it; single views are never recycled. */
    @Override
    public int getItemViewType(int position) {
        int offset = 0;
        for (ListAdapter a : pieces) {
            int size = a.getCount();
            if (position < size) {
                if (a instanceof ViewPiece) return IGNORE_ITEM_VIEW_TYPE;
                int type = a.getItemViewType(position);
                return type < 0 ? type : offset + type;
            }
            position -= size;
            offset += a.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        Object[] at = locate(position);
        return ((ListAdapter) at[0]).isEnabled((Integer) at[1]);
    }
}
