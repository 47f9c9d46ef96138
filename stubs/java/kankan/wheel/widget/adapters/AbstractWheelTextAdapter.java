// Stand-in for android-wheel's AbstractWheelTextAdapter (kankan.wheel.widget.adapters): makes a wheel
// row from an item layout (or a plain TextView) and puts the item's text in it.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    public static final int DEFAULT_TEXT_COLOR = 0xFF101010;
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    private int itemResourceId;
    private int itemTextResourceId;
    private int textSize = DEFAULT_TEXT_SIZE;
    private int textColor = DEFAULT_TEXT_COLOR;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** The text of the item at index. */
    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** Styles an item's text view: size (sp), colour, centred, one line. */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) return null;
        View view = convertView;
        if (view == null) {
            view = itemResourceId != 0
                    ? LayoutInflater.from(context).inflate(itemResourceId, parent, false)
                    : new TextView(context);
        }
        TextView text = null;
        if (itemTextResourceId != 0) text = (TextView) view.findViewById(itemTextResourceId);
        else if (view instanceof TextView) text = (TextView) view;
        if (text != null) {
            CharSequence s = getItemText(index);
            text.setText(s == null ? "" : s);
            // Styles the text even inside an item layout; the library's adapter styles it only in
            // the plain TextView it makes itself, and also gives it a bold sans-serif face.
            configureTextView(text);
        }
        return view;
    }
}
