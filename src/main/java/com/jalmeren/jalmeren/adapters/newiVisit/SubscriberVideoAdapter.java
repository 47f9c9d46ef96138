/*
 * Hosts the video views of OpenTok subscribers in RecyclerView rows, one subscriber per row.
 * Binding moves a subscriber's video view into the row's container, or empties the container when
 * the subscriber is null or has no stream. Tapping a row empties its container and reports the
 * subscriber and its current position to a RecyclerClick listener. The adapter also keeps the most
 * recently bound holder, which clearView empties.
 */
package com.jalmeren.jalmeren.adapters.newiVisit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.oem.R;
import com.opentok.android.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class SubscriberVideoAdapter extends RecyclerView.Adapter<SubscriberVideoAdapter.ViewHolder> {
    List<Subscriber> list = new ArrayList<>();
    /**
     * Holds the last holder passed to onBindViewHolder; clearView acts only on this holder. It
     * stays null until the first bind, so clearView must not be called before that.
     */
    ViewHolder viewItem;
    Context context;
    RecyclerClick recyclerClick;

    public SubscriberVideoAdapter(Context mContext, List<Subscriber> mSubscriberList, RecyclerClick recyclerClick) {
        this.list = mSubscriberList;
        this.context = mContext;
        this.recyclerClick = recyclerClick;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layoutSubscriber;

        public ViewHolder(View view) {
            super(view);
            layoutSubscriber = view.findViewById(R.id.layoutSubscriber);
        }
    }

    @Override
    public SubscriberVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_subscriber, parent, false);
        return new SubscriberVideoAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewItem, int position) {
        this.viewItem = viewItem;
        Subscriber subscriber = list.get(position);

        if (subscriber != null) {
            if (subscriber.getStream() != null) {
                // The subscriber's video view gets the container's id before it is attached.
                subscriber.getView().setId(R.id.layoutSubscriber);
                viewItem.layoutSubscriber.removeAllViews();
                // An Android view can have only one parent, so the video view is first detached
                // from any earlier container; otherwise addView would throw IllegalStateException.
                if (subscriber.getView().getParent() instanceof ViewGroup) {
                    ((ViewGroup) subscriber.getView().getParent()).removeView(subscriber.getView());
                }
                viewItem.layoutSubscriber.addView(subscriber.getView());
                // The tap uses getAbsoluteAdapterPosition, so the reported position is the
                // holder's current one even if items moved after binding.
                viewItem.layoutSubscriber.setOnClickListener(view -> {
                    viewItem.layoutSubscriber.removeAllViews();
                    recyclerClick.onClicked(0, viewItem.getAbsoluteAdapterPosition(), subscriber);
                });
            } else {
                // A subscriber with no stream leaves its row empty, so no stale video from an
                // earlier binding of this recycled row stays visible.
                viewItem.layoutSubscriber.removeView(viewItem.layoutSubscriber);
                viewItem.layoutSubscriber.removeAllViews();
            }
        } else {
            viewItem.layoutSubscriber.removeAllViews();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the container of the most recently bound row only; other rows keep their video
     * views.
     */
    public void clearView() {
        viewItem.layoutSubscriber.removeView(viewItem.layoutSubscriber);
        viewItem.layoutSubscriber.removeAllViews();
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller has to trigger
     * the redraw.
     */
    public void setSubscriberList(List<Subscriber> mSubscriberList) {
        this.list = mSubscriberList;
    }
}
