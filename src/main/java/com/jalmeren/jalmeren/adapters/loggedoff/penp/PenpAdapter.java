/*
 * Feeds a pinned-section list of Penp entries. Entries flagged as headers get a header layout,
 * which the list keeps pinned, and the rest get a title row with a chevron. Counts and rows come
 * from the list passed in, not from the ArrayAdapter's own storage, which the constructor leaves
 * empty. Every position is its own view type, so a recycled row is only handed back for the
 * position it was built for. An A–Z section index maps the first letters of titles to positions
 * for fast scrolling.
 */
package com.jalmeren.jalmeren.adapters.loggedoff.penp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.models.Penp;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.adapters.viewholders.loggedoff.procedures.LoggedOffProceduresHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.todolist.TodoHeaderViewHolderAdapter;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.StringMatcher;
import com.hb.views.PinnedSectionListView;

import java.util.List;

public class PenpAdapter extends ArrayAdapter<RestfulResource> implements PinnedSectionListView.PinnedSectionListAdapter, SectionIndexer {

    protected Activity context;
    protected List<RestfulResource> list;

    /**
     * Section letters. A section index is an offset into this string, so valid sections run from 0
     * to 25.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public PenpAdapter(Activity context, List<RestfulResource> list) {
        // The base adapter is given no list, so getCount and getItem below are overridden to read
        // the held list.
        super(context, android.R.layout.simple_list_item_1);

        this.context = context;
        this.list = list;
    }

    public View getView(int position, View rowView, ViewGroup parent) {

        RestfulResource resource = list.get(position);

        // A row is inflated only when none is recycled. Because view types are per position, a
        // recycled row already has the layout that fits this entry.
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();

            if (resource.isHeader()) {

                rowView = inflater.inflate(R.layout.header_list_view, null);

                TodoHeaderViewHolderAdapter viewHolder = new TodoHeaderViewHolderAdapter();

                viewHolder.header = (TextView) rowView.findViewById(R.id.header);

                rowView.setTag(viewHolder);

            } else {

                rowView = inflater.inflate(R.layout.search_medicine_item, null);

                rowView.setTag(getElements(rowView));
            }
        }

        // Every entry is cast to Penp here, so the list must hold only Penp objects, headers
        // included.
        Penp penp = ((Penp) list.get(position));
        setElements(rowView, penp);

        return rowView;
    }

    /**
     * Looks the text view up afresh on each call instead of reading the tag, then writes the title
     * into either the header view or the item title.
     */
    public void setElements(View rowView, Penp penp) {
        if (penp.isHeader()) {
            TodoHeaderViewHolderAdapter viewHolder = new TodoHeaderViewHolderAdapter();

            viewHolder.header = (TextView) rowView.findViewById(R.id.header);
            viewHolder.header.setText(penp.getTitle());

        } else {
            LoggedOffProceduresHolderAdapter viewHolder = (new LoggedOffProceduresHolderAdapter());

            viewHolder = getElements(rowView);
            viewHolder.title.setText(penp.getTitle());
        }
    }

    public LoggedOffProceduresHolderAdapter getElements(View rowView) {
        LoggedOffProceduresHolderAdapter viewHolder = new LoggedOffProceduresHolderAdapter();
        viewHolder.title = (TextView) rowView.findViewById(R.id.searchMedicationTitle);
        viewHolder.arrow = (ImageView) rowView.findViewById(R.id.chevron);

        return viewHolder;
    }

    @Override
    public int getViewTypeCount() {

        // The type count is kept at two or more. With one entry it reports 2, while the only type
        // actually used is 0.
        if (list.size() < 2) {
            return 2;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public RestfulResource getItem(int i) {
        return this.list.get(i);
    }

    /**
     * Because the view type equals the position, the type indexes straight into the list, and a
     * row is pinned exactly when that entry is a header.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return list.get(viewType).isHeader();
    }

    /**
     * Returns the index of the first entry whose title's first character StringMatcher.match
     * accepts for the letter, trying the requested letter and then each earlier one. For section 2
     * ("C") with no C titles and a B title at index 5, it returns 5. It falls back to 0 when
     * nothing matches down to "A". Titles must be non-empty and the section at most 25, or charAt
     * throws.
     */
    @Override
    public int getPositionForSection(int section) {
            // Walk back from the requested section to the nearest one that has an item
            for (int i = section; i >= 0; i--) {
                // Look for the first item whose title starts with the section letter
                for (int j = 0; j < getCount(); j++) {
                    String item = ((Penp) getItem(j)).getTitle();

                    String sectionStr = String.valueOf(mSections.charAt(i));

                    if (StringMatcher.match(item.charAt(0) + "", sectionStr)) {
                        return j;
                    }
                }
            }
            return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // indexOf gives 0 to 25 for an uppercase first letter (a title starting with "B" gives 1).
        // It gives -1 for a lowercase letter, a digit or any other character.
        return mSections.indexOf(((Penp)this.getItem(position)).getTitle().charAt(0));
    }

    @Override
    public Object[] getSections() {
        // Generate an array of strings for Android to create sections from
        String[] sections = new String[mSections.length()];
        // Yields 26 one-letter strings, "A" to "Z", whose indexes are the section numbers used by
        // the two methods above.
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }
}
