// Stand-in for android-uitableview's UIButton (br.com.dina.ui.widget): a one-row button with an
// icon, title and subtitle (layout attributes title, subtitle, image, or the setters) that tells
// its click listeners, and an image with its own click listener.
package br.com.dina.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import br.com.dina.ui.R;

public class UIButton extends LinearLayout {
    public interface ClickListener {
        void onClick(View view);
    }

    private final List<ClickListener> clickListeners = new ArrayList<>();
    private ImageView image;
    private TextView title;
    private TextView subtitle;

    public UIButton(Context context) {
        super(context);
        build(null);
    }

    public UIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(attrs);
    }

    private void build(AttributeSet attrs) {
        Context c = getContext();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(pad, pad, pad, pad);
        setBackgroundResource(R.drawable.background_view_rounded_bottom_default);
        image = new ImageView(c);
        image.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(pad * 3, pad * 3);
        lp.rightMargin = pad;
        addView(image, lp);
        LinearLayout texts = new LinearLayout(c);
        texts.setOrientation(VERTICAL);
        title = new TextView(c);
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        subtitle = new TextView(c);
        subtitle.setTextSize(13);
        subtitle.setVisibility(GONE);
        texts.addView(title);
        texts.addView(subtitle);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (attrs != null) {
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.UIButton);
            setTitle(a.getString(R.styleable.UIButton_title));
            setSubtitle(a.getString(R.styleable.UIButton_subtitle));
            int img = a.getResourceId(R.styleable.UIButton_image, 0);
            if (img != 0) setImage(img);
            a.recycle();
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ClickListener l : new ArrayList<>(clickListeners)) l.onClick(UIButton.this);
            }
        });
    }

    public void addClickListener(ClickListener listener) {
        clickListeners.add(listener);
    }

    /** Drops every click listener. */
    public void removeClickListener() {
        clickListeners.clear();
    }

    public void setTitle(String text) {
        title.setText(text == null ? "" : text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text == null ? "" : text);
        subtitle.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setSubtitleColor(int color) {
        subtitle.setTextColor(color);
    }

    public void setImage(int resId) {
        image.setImageResource(resId);
        image.setVisibility(VISIBLE);
    }

    /** Shows the image at a local path or URI; nothing is fetched. */
    public void setImage(String pathOrUri) {
        if (pathOrUri == null || pathOrUri.length() == 0) return;
        if (new File(pathOrUri).exists()) image.setImageBitmap(BitmapFactory.decodeFile(pathOrUri));
        else image.setImageURI(Uri.parse(pathOrUri));
        image.setVisibility(VISIBLE);
    }

    public void setImageClickListener(OnClickListener listener) {
        image.setOnClickListener(listener);
    }
}
