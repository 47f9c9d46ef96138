// Stand-in for android-uitableview's UITableView (br.com.dina.ui.widget): a grouped table. Items are
// added, commit() lays them out as rows (icon, title, subtitle, an arrow unless simple, an info
// button when a detail listener is set), a tap on a clickable row reports its index to the click
// listener, and clear() empties it.
package br.com.dina.ui.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import br.com.dina.ui.R;
import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.model.IListItem;
import br.com.dina.ui.model.ViewItem;

public class UITableView extends LinearLayout {
    public interface ClickListener {
        void onClick(int index);
    }

    private final List<IListItem> items = new ArrayList<>();
    private ClickListener clickListener;
    private ClickListener detailClickListener;
    private boolean highlightRows;

    public UITableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addBasicItem(String title) {
        items.add(new BasicItem(title));
    }

    public void addBasicItem(String title, String subtitle) {
        items.add(new BasicItem(title, subtitle));
    }

    public void addBasicItem(int drawable, String title, String subtitle) {
        items.add(new BasicItem(drawable, title, subtitle));
    }

    public void addBasicItem(BasicItem item) {
        items.add(item);
    }

    public void addViewItem(ViewItem item) {
        items.add(item);
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setDetailClickListener(ClickListener listener) {
        detailClickListener = listener;
    }

    public int getCount() {
        return items.size();
    }

    public void clear() {
        items.clear();
        removeAllViews();
    }

    /** As commit(), with rows that light up while pressed. */
    public void commitHighlightRow() {
        highlightRows = true;
        commit();
    }

    /** Lays the added items out as rows, replacing what was shown. */
    public void commit() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            IListItem item = items.get(i);
            View row;
            if (item instanceof ViewItem) {
                row = ((ViewItem) item).getView();
                if (row.getParent() instanceof ViewGroup) ((ViewGroup) row.getParent()).removeView(row);
            } else {
                row = basicRow((BasicItem) item, i);
            }
            int background = i == items.size() - 1
                    ? R.drawable.background_view_rounded_bottom_default
                    : R.drawable.background_view_rounded_middle_default;
            if (highlightRows) {
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.model_textbox));
                states.addState(new int[0], getResources().getDrawable(background));
                row.setBackground(states);
            } else {
                row.setBackgroundResource(background);
            }
            final int index = i;
            if (item.isClickable()) {
                // a ViewItem's view that has its own click listener keeps it, as in the library
                if (!row.hasOnClickListeners()) row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) clickListener.onClick(index);
                    }
                });
            } else {
                row.setClickable(false);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private View basicRow(BasicItem item, final int index) {
        Context c = getContext();
        LinearLayout row = new LinearLayout(c);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(10), dp(8), dp(10), dp(8));
        String path = item.getExternalImagePath();
        boolean hasFile = path != null && new File(path).exists();
        if (hasFile || item.getDrawable() > 0) {
            ImageView icon = new ImageView(c);
            if (hasFile) icon.setImageBitmap(BitmapFactory.decodeFile(path));
            else icon.setImageResource(item.getDrawable());
            int side = dp(item.getImageSize() > 0 ? item.getImageSize() : 32);
            LayoutParams lp = new LayoutParams(side, side);
            lp.rightMargin = dp(10);
            row.addView(icon, lp);
        }
        LinearLayout texts = new LinearLayout(c);
        texts.setOrientation(VERTICAL);
        TextView title = new TextView(c);
        title.setText(item.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        texts.addView(title);
        if (item.getSubtitle() != null && item.getSubtitle().length() > 0) {
            TextView subtitle = new TextView(c);
            subtitle.setText(item.getSubtitle());
            subtitle.setTextColor(Color.DKGRAY);
            subtitle.setTextSize(13);
            texts.addView(subtitle);
        }
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (detailClickListener != null) {
            TextView detail = new TextView(c);
            detail.setText("i");
            detail.setTextColor(Color.BLUE);
            detail.setPadding(dp(10), 0, dp(10), 0);
            detail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailClickListener.onClick(index);
                }
            });
            row.addView(detail);
        }
        if (item.isClickable() && !item.isSimpleItem()) {
            TextView arrow = new TextView(c);
            arrow.setText("\u203A");
            arrow.setTextSize(20);
            arrow.setTextColor(Color.GRAY);
            row.addView(arrow);
        }
        return row;
    }
}
