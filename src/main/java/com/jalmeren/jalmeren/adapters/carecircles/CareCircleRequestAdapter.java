/*
 * Fills rows of a pinned-section list that mixes care circle requests and request types, both held
 * as RestfulResource entries. getView inflates a row when none is recycled, then setElements looks
 * up its child views through getElements and fills them from the entry. A CareCircleRequest shows
 * its formatted title, cached user icon, start date, notes and type icon; any other entry is cast
 * to CareCircleRequestType and shows its name and cached type icon. Icons are read only from JPEG
 * files already present in the activity's cache directory. A chevron click hands the entry back to
 * the hosting activity, so the host's class must match the kind of entry shown.
 */
package com.jalmeren.jalmeren.adapters.carecircles;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.models.CareCircle;
import br.com.rentevia.jalmeren.api.models.CareCircleRequest;
import br.com.rentevia.jalmeren.api.models.CareCircleRequestType;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.activities.carecircles.RequestTypesListActivity;
import com.jalmeren.jalmeren.activities.carecircles.RequestsListActivity;
import com.jalmeren.jalmeren.adapters.viewholders.carecircles.RequestViewHolderAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.hb.views.PinnedSectionListView;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CareCircleRequestAdapter extends ArrayAdapter<RestfulResource> implements PinnedSectionListView.PinnedSectionListAdapter {

    private static final String TAG = "[CareCircleRequestAdapter]";

    /**
     * Host activity, used for the inflater, for the cache directory and by the chevron callbacks,
     * which cast it to a specific list activity.
     */
    protected Activity context;
    /**
     * Same list passed to the superclass; getView reads entries from it by position.
     */
    protected List<RestfulResource> list;
    protected int viewResourceId;

    public CareCircleRequestAdapter(Activity context, int textViewResourceId,
                                    ArrayList<RestfulResource> list){
        super(context, textViewResourceId, list);
        this.context = context;
        viewResourceId = textViewResourceId;
        this.list = list;
    }

    /**
     * Binds one entry to an already inflated row; position is only used by the request type click,
     * which passes it on to selectItem.
     */
    public void setElements(View row, final RestfulResource obj, final int position) {
        RequestViewHolderAdapter rvh = new RequestViewHolderAdapter();
        rvh = getElements(row);
        if (obj instanceof CareCircleRequest) {
            final CareCircleRequest request = (CareCircleRequest) obj;
            String titleFormatted = request.getTitleFormatted();
            rvh.name.setText(titleFormatted);
            // Per-request icon cache key, e.g. request id 42 gives request_user_icon_42.jpg in the
            // cache directory; if that file is absent the image view is left untouched.
            String fileKey = "request_user_icon_" + request.getRequestId() + ".jpg";
            String requestUserIconFilePath = context.getCacheDir().toString() + "/" + fileKey;
            File requestUserIconFileObj = new File(requestUserIconFilePath);

            if (requestUserIconFileObj.exists()) {
                Bitmap myBitmap = Utility.decodeFile(requestUserIconFileObj, 100);
                rvh.image.setImageBitmap(myBitmap);
            }

            // A request without extra data has no date, notes or type icon to show.
            if (request.getExtraData() != null) {
                SimpleDateFormat fmt = new SimpleDateFormat("EEE yyyy-MM-dd h:mm a");
                // The start date is held as a string of epoch milliseconds; a non-numeric value
                // makes parseLong throw NumberFormatException.
                Long dateInMiliseconds = Long.parseLong(request.getExtraData().getStartDate());

                // Shift the start date by the local time zone offset before formatting
                Timestamp timestamp = new Timestamp(dateInMiliseconds + Calendar.getInstance().getTimeZone().getOffset(dateInMiliseconds));
                // getOffset returns the zone offset in milliseconds at that instant, so in a zone
                // at UTC-3 the value drops by 10,800,000 before the pattern renders weekday, date
                // and 12-hour time.
                String timeFmt = fmt.format(timestamp);

                // The createdBy view holds the start time and createdAt holds the notes; appending
                // an empty string turns null notes into the text "null" instead of failing.
                rvh.createdBy.setText(timeFmt);
                rvh.createdAt.setText(request.getExtraData().getNotes() + "");

                // Keyed by the request's type id with the same naming used for request type rows
                // below, so both row kinds read one cached file per type.
                String typeFileKey = "request_type_icon_" + request.getExtraData().getTypeId() + ".jpg";
                String requestTypeIconFilePath = context.getCacheDir().toString() + "/" + typeFileKey;
                File requestTypeFileObj = new File(requestTypeIconFilePath);

                if (requestTypeFileObj.exists()) {
                    Bitmap myBitmap = Utility.decodeFile(requestTypeFileObj, 100);
                    rvh.requestTypeIcon.setImageBitmap(myBitmap);
                }
            }

            rvh.chevron.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works only when the adapter is shown in RequestsListActivity; any other host
                    // makes this cast throw ClassCastException. The request is stored on the
                    // activity before the dialog opens so the dialog can read it.
                    RequestsListActivity parentContext = (RequestsListActivity) context;
                    parentContext.requestSelected = request;
                    parentContext.dialogAcceptRequest();
                }
            });
        } else {
            // Every entry that is not a CareCircleRequest is cast here, so any other
            // RestfulResource subclass that is not a request type throws ClassCastException.
            final CareCircleRequestType requestType = (CareCircleRequestType) obj;
            rvh.name.setText(requestType.getName());

            String fileKey = "request_type_icon_" + requestType.getRequestTypeId() + ".jpg";
            String requestTypeIconFilePath = context.getCacheDir().toString() + "/" + fileKey;
            File requestTypeFileObj = new File(requestTypeIconFilePath);

            if (requestTypeFileObj.exists()) {
                Bitmap myBitmap = Utility.decodeFile(requestTypeFileObj, 100);
                rvh.image.setImageBitmap(myBitmap);
            }

            rvh.chevron.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires RequestTypesListActivity as host; the chosen type is stored before
                    // selectItem is called with the row position.
                    RequestTypesListActivity parentContext = (RequestTypesListActivity) context;
                    parentContext.requestTypeSelected = requestType;
                    parentContext.selectItem(position);
                }
            });
        }
    }

    /**
     * Builds a fresh holder on every call; ids absent from the row layout leave the matching
     * fields null.
     */
    public RequestViewHolderAdapter getElements(View row) {
        RequestViewHolderAdapter rvh = new RequestViewHolderAdapter();
        rvh.name = (TextView) row.findViewById(R.id.name);
        rvh.createdBy = (TextView) row.findViewById(R.id.createdBy);
        rvh.createdAt = (TextView) row.findViewById(R.id.createdAt);
        rvh.image = (ImageView) row.findViewById(com.chaos.view.R.id.image);
        rvh.section = (TextView) row.findViewById(R.id.section);
        rvh.relativeListItem = (RelativeLayout) row.findViewById(R.id.relativeListItem);
        rvh.chevron = (ImageView) row.findViewById(R.id.chevron);
        rvh.checkmark = (ImageView) row.findViewById(R.id.checkmark);
        rvh.requestTypeIcon = (ImageView) row.findViewById(R.id.requestTypeIcon);
        return rvh;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        if (row == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(viewResourceId, null);
            row.setTag(getElements(row));
        }
        final RestfulResource obj = (list.get(position));
        setElements(row, obj, position);

        return row;
    }

    /**
     * Each position is reported as its own view type, so the count equals the number of entries.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    /**
     * Because getItemViewType returns the position itself, viewType here is an index into the
     * list; a row is pinned only when the entry at that index is a CareCircle.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return getItem(viewType) instanceof CareCircle;
    }

    /**
     * Returning the position lets isItemViewTypePinned look the entry up by view type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
