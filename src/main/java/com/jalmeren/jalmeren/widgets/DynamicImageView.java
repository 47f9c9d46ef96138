/*
 * An ImageView whose measured height follows its width, scaled by the drawable's aspect ratio, so
 * the image fills the given width without distortion.
 */
package com.jalmeren.jalmeren.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class DynamicImageView extends ImageView {
	
    private Context context;

	public DynamicImageView(Context context, AttributeSet attr) {
        super(context,attr);
        this.context = context;
    } 

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        
        // The stored context is cast to Activity, so this view must be inflated or created with an
        // Activity context.
        int orientation = ((Activity) context).getResources().getConfiguration().orientation;
        // With no drawable, measuring falls back to the default, both here and in the else branch
        // below.
        if((d==null) && orientation != Configuration.ORIENTATION_UNDEFINED){
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
        
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        
        if(d!=null){
            // Rounding up avoids losing a pixel: width 300 and a 200x100 drawable give
            // ceil(300*100/200) = 150.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
