// Stand-in for the OpenTok SDK's Subscriber (com.opentok.android): the video SDK is not rebuilt. A
// subscriber keeps the stream it watches and a view where its video would show (a plain dark view
// with the stream's name).
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class Subscriber {
    private final Stream stream;
    private final TextView view;

    public Subscriber(Context context, Stream stream) {
        this.stream = stream;
        view = new TextView(context);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText(stream == null || stream.getName() == null ? "" : stream.getName());
    }

    public Stream getStream() { return stream; }
    public View getView() { return view; }
}
