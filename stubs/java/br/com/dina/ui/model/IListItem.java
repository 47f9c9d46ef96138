// Stand-in for android-uitableview's IListItem (br.com.dina.ui.model): a row of a UITableView.
package br.com.dina.ui.model;

public interface IListItem {
    boolean isClickable();

    void setClickable(boolean clickable);
}
