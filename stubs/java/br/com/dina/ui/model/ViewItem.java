// Stand-in for android-uitableview's ViewItem (br.com.dina.ui.model): a table row made of the caller's own view.
package br.com.dina.ui.model;

import android.view.View;

public class ViewItem implements IListItem {
    private final View view;
    private boolean clickable = true;

    public ViewItem(View view) {
        this.view = view;
    }

    public View getView() { return view; }

    @Override
    public boolean isClickable() { return clickable; }

    @Override
    public void setClickable(boolean clickable) { this.clickable = clickable; }
}
