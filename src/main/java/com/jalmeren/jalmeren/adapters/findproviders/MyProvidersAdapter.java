/*
 * Binds `Provider` rows for a pinned-section list in which some entries are section headers rather
 * than providers. A non-empty header turns the row into a pinned header, while other rows show
 * either an organisation name with its type or a person's name with a specialty, capitalised by
 * `capitalizeString`. Every position reports its own view type, which ties each recycled row to a
 * single position.
 */
package com.jalmeren.jalmeren.adapters.findproviders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.models.Provider;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.adapters.viewholders.findproviders.MyProvidersHolderAdapter;
import com.jalmeren.jalmeren.oem.R;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;

public class MyProvidersAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
    public MyProvidersAdapter(Activity activity, int viewResourceId, ArrayList<RestfulResource> list) {
        super(activity, viewResourceId, list);
    }

    @Override
    public void setElements(View view, Provider provider) {
        MyProvidersHolderAdapter viewHolder = new MyProvidersHolderAdapter();
        // The holder is rebuilt here with fresh `findViewById` lookups on every bind; the tag
        // stored by `getView` is not read.
        viewHolder = getElements(view);

        // A non-empty header makes this a section row, so only `sectionProvider` stays visible and
        // the title, type, chevron and item layout are hidden.
        if (!provider.getHeader().equalsIgnoreCase("")) {
            viewHolder.sectionProvider.setText(provider.getHeader());

            viewHolder.sectionProvider.setVisibility(View.VISIBLE);
            viewHolder.providerTitle.setVisibility(View.GONE);
            viewHolder.providerType.setVisibility(View.GONE);
            viewHolder.chevron.setVisibility(View.GONE);
            viewHolder.providerListItem.setVisibility(View.GONE);
        } else {
            // With a name present the row is an organisation; the type line is hidden when
            // `getProviderType` is empty, otherwise it shows `getType` capitalised.
            if (!provider.getName().equalsIgnoreCase("")) {
                viewHolder.providerTitle.setText(capitalizeString(provider.getName()));
                if (provider.getProviderType().isEmpty()) {
                    viewHolder.providerType.setVisibility(View.GONE);
                } else {
                    viewHolder.providerType.setText(capitalizeString(provider.getType()));
                }
            } else {
                String lastName = "";
                // Without a prefix the credentialed full name is shown unchanged; with a prefix
                // the plain full name is lower-cased and then capitalised.
                if(provider.getNamePrefix().equalsIgnoreCase("")){
                    lastName = provider.getFullNameWithCredential();
                }else{
                    lastName = capitalizeString(provider.getFullName().toLowerCase());
                }

                viewHolder.providerTitle.setText(lastName);
                String specialist = capitalizeString(provider.getSpecialty().toLowerCase());
                viewHolder.providerType.setText(specialist);
            }
        }
    }

    public MyProvidersHolderAdapter getElements(View view) {
        MyProvidersHolderAdapter viewHolder = new MyProvidersHolderAdapter();

        viewHolder.providerTitle = (TextView)view.findViewById(R.id.providerTitle);
        viewHolder.providerType = (TextView)view.findViewById(R.id.providerType);
        viewHolder.sectionProvider = (TextView)view.findViewById(R.id.sectionProvider);
        viewHolder.chevron = (ImageView)view.findViewById(R.id.chevron);
        viewHolder.providerListItem = (RelativeLayout)view.findViewById(R.id.providerListItem);

        return viewHolder;
    }

    /**
     * Together with `getItemViewType` returning the position, this gives each position its own
     * type, so a recycled view only comes back to the row that built it.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Header entries are the ones the pinned-section list keeps stuck at the top while
        // scrolling.
        Provider item = (Provider) getItem(position);
        return !item.getHeader().equalsIgnoreCase("");
    }

    /**
     * Lower-cases the text, then upper-cases the first letter after the start, whitespace, a
     * period or an apostrophe; for example, "DR. JOHN o'neil" becomes "Dr. John O'Neil", and null
     * gives "".
     */
    public String capitalizeString(String str) {
        if(str == null){
            return "";
        }


        char[] chars = str.toLowerCase().toCharArray();
        boolean found = false;
        for (int i = 0; i < chars.length; i++) {
            // Non-letters other than the separators do not end a word's search, so "3rd" becomes
            // "3Rd".
            if (!found && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            } else if (Character.isWhitespace(chars[i]) || chars[i]=='.' || chars[i]=='\'') {
                // You can add other chars here
                found = false;
            }
        }

        return String.valueOf(chars);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
