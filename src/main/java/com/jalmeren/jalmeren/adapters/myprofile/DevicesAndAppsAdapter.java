/*
 * Binds a mixed list of manufacturer headers and devices to rows of one layout, and turns taps on
 * those rows into device actions. getView inflates or reuses a row, then setElements finds the
 * row's views through getElements and sets the row up as a header or as a device, depending on the
 * resource's type. PinnedSectionListView pins header rows, which it recognises through the view
 * type from getItemViewType. Device taps act on the hosting DevicesAndAppsActivity: they record
 * the tapped device and then either change its action mode menu or start an authorize or sync call
 * through DeviceController, with the activity as the device's listener.
 */
package com.jalmeren.jalmeren.adapters.myprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.controllers.DeviceController;
import br.com.rentevia.jalmeren.api.models.Device;
import br.com.rentevia.jalmeren.api.models.Manufacturer;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.activities.myprofile.DevicesAndAppsActivity;
import com.jalmeren.jalmeren.adapters.viewholders.myprofile.DevicesAndAppsViewHolderAdapter;
import com.jalmeren.jalmeren.oem.R;
import com.hb.views.PinnedSectionListView;

import java.util.List;

/**
 * An adapter for a devices and apps list with pinned manufacturer sections.
 */
public class DevicesAndAppsAdapter extends ArrayAdapter<RestfulResource> implements
        PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Must be a DevicesAndAppsActivity whenever a row is tapped, because every click handler casts
     * it to that class.
     */
    protected Activity context;
    protected List<RestfulResource> list;
    /**
     * Static, so each constructor call overwrites it and every adapter instance inflates the
     * layout of the most recently built one.
     */
    protected static int viewResourceId;
    /**
     * When true, getElements hides the buy button on every row it binds, so no header can show it.
     */
    protected boolean hideBuyButton = true;
    /**
     * A non-empty value replaces each manufacturer's own EC link as the URL the buy button opens;
     * an empty value means the manufacturer's link is used.
     */
    protected String ecLink = "";

    public DevicesAndAppsAdapter(Activity context,int textViewResourceId, List<RestfulResource> list,boolean hideBuyButton,String ecLink) {
        super(context, textViewResourceId, list);
        this.context = context;
        viewResourceId = textViewResourceId;
        this.list = list;
        this.hideBuyButton = hideBuyButton;
        this.ecLink = ecLink;
    }

    /**
     * Any resource that is not a Manufacturer is cast to Device, so the list may hold only those
     * two types. Views are looked up again from the row on each call instead of being read from
     * its tag.
     */
    public void setElements (View view, final RestfulResource resource) {
        DevicesAndAppsViewHolderAdapter elements = new DevicesAndAppsViewHolderAdapter();
        elements = getElements(view);
        if (resource instanceof Manufacturer) {
            final Manufacturer manufacturer = (Manufacturer) resource;
            elements.section.setText(manufacturer.getName());
            // A header row shows only its section bar, so every device part is hidden.
            elements.headerItem.setVisibility(View.VISIBLE);
            elements.name.setVisibility(View.GONE);
            elements.connected.setVisibility(View.GONE);
            elements.createdBy.setVisibility(View.GONE);
            elements.image.setVisibility(View.GONE);
            elements.relativeListItem.setVisibility(View.GONE);
            elements.chevron.setVisibility(View.GONE);
            // The button is hidden when buttons are off or the manufacturer has no EC link;
            // otherwise this method leaves its visibility as the layout or an earlier bind set it.
            if (hideBuyButton || manufacturer.getEc().equals("")) elements.buy.setVisibility(View.GONE);
            // The listener captures this manufacturer, so a reused header row opens the link of
            // the manufacturer it was last bound to.
            elements.buy.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                DevicesAndAppsActivity devicesActivity = (DevicesAndAppsActivity) context;
                Intent intent = new Intent(devicesActivity, WebViewActivity.class);
                intent.putExtra("image", R.drawable.fitibit);
                intent.putExtra("title", manufacturer.getName());
                // For example, with ecLink empty and a manufacturer link X the page opens X; with
                // any non-empty ecLink that value is opened for every manufacturer.
                if (!ecLink.equals("")) {
                    intent.putExtra("url", ecLink);
                } else {
                    intent.putExtra("url", manufacturer.getEc());
                }
                // Boolean flags passed as extras for WebViewActivity to read.
                intent.putExtra("textZoom", true);
                intent.putExtra("pageZoom", true);
                intent.putExtra("textZoomSmallest", true);
                intent.putExtra("deviceAuthorization", true);
                devicesActivity.startActivity(intent);
                }
            });

        } else {
            final Device device = (Device) resource;
            elements.name.setText(device.getDeviceModel());
            elements.createdBy.setText(device.getDeviceType());
            // Only the text "false", in any letter case, counts as not connected; every other
            // value, "true" included, shows the connected state.
            if (device.getConnected().equalsIgnoreCase("false")) {
                elements.connected.setText("Not Connected. Tap to Connect");
                elements.connected.setTextColor(Color.parseColor("#FF0700"));
                elements.checkmark.setVisibility(View.GONE);
                elements.chevron.setVisibility(View.VISIBLE);
            } else {
                elements.connected.setText("Connected. Tap to Sync");
                elements.connected.setTextColor(Color.parseColor("#649941"));
                elements.checkmark.setVisibility(View.VISIBLE);
                elements.chevron.setVisibility(View.GONE);
            }
            // An empty path clears the image a reused row showed before.
            if (device.getDeviceImageURL().equalsIgnoreCase("")) elements.image.setImageBitmap(null);
            else
            {
            // The stored URL is used as a local file path; decodeFile returns null when the file
            // can't be decoded, which leaves the image empty.
            Bitmap bmp = BitmapFactory.decodeFile(device.getDeviceImageURL());
            elements.image.setBackgroundDrawable(null);
            elements.image.setImageBitmap(bmp);
            }

            elements.relativeListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    final DevicesAndAppsActivity devicesActivity = (DevicesAndAppsActivity) context;
                    // Stored before branching so that, on either path, the activity holds the
                    // device that was tapped.
                    devicesActivity.currentDevice = device;
                    if (devicesActivity.editMode) {
                        view.setSelected(true);
                        view.setPressed(true);
                        view.setBackgroundColor(Color.parseColor("#70caec"));
                        // Removing ids 1 to 3 before adding id 2 keeps a single Delete item,
                        // however many rows are tapped while in edit mode.
                        devicesActivity.actionMode.getMenu().removeItem(1);
                        devicesActivity.actionMode.getMenu().removeItem(2);
                        devicesActivity.actionMode.getMenu().removeItem(3);
                        // Group 1, id 2, order 1, shown in the action bar at all times.
                        MenuItem menuItem = devicesActivity.actionMode.getMenu().add(1, 2, 1, "Delete");
                        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    } else {
                        if (device.getConnected().equalsIgnoreCase("false")) {
                            devicesActivity.showLoading("Authorizing...");
                            // Clearing first makes the activity the device's only listener, so
                            // repeated taps don't register it more than once.
                            device.clearResourceListeners();
                            device.addResourceListener(devicesActivity);
                            DeviceController deviceController = new DeviceController();
                            deviceController.setDevice(device);
                            // authorize action
                            deviceController.setAction(DeviceController.AUTHORIZE);
                            deviceController.start();
                        } else {
                            // A device that is already connected asks for confirmation before
                            // syncing; No closes the dialog without any action.
                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle(context.getString(R.string.oem_name));
                            alert.setMessage("Sync Now?");
                            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    devicesActivity.showLoading("Syncing Data...");
                                    device.clearResourceListeners();
                                    device.addResourceListener(devicesActivity);
                                    DeviceController deviceController = new DeviceController();
                                    deviceController.setDevice(device);
                                    // sync action
                                    deviceController.setAction(DeviceController.SYNC_DATA);
                                    deviceController.start();
                                }
                            });

                            alert.setNegativeButton("No", null);
                            AlertDialog alertDialog = alert.show();
                        }
                    }
                }

            });
        }
    }

    /**
     * Fills a new holder by finding every subview by id, so the row layout must contain all ten
     * views, or the calls made on them afterwards throw on null.
     */
    public DevicesAndAppsViewHolderAdapter getElements (View headerItem) {
        DevicesAndAppsViewHolderAdapter elements = new DevicesAndAppsViewHolderAdapter();
        elements.name = (TextView) headerItem.findViewById(R.id.name);
        elements.createdBy = (TextView) headerItem.findViewById(R.id.createdBy);
        elements.connected = (TextView) headerItem.findViewById(R.id.connected);
        elements.image = (ImageView) headerItem.findViewById(R.id.image);
        elements.section = (TextView) headerItem.findViewById(R.id.section);
        elements.relativeListItem = (RelativeLayout) headerItem.findViewById(R.id.relativeListItem);
        elements.headerItem = (RelativeLayout) headerItem.findViewById(R.id.headerItem);
        elements.chevron = (ImageView) headerItem.findViewById(R.id.chevron);
        elements.checkmark = (ImageView) headerItem.findViewById(R.id.checkmark);
        elements.buy = (Button) headerItem.findViewById(R.id.buy);
        // Applied on every lookup, so with buttons off no row can show the buy button, whatever
        // setElements does later.
        if (hideBuyButton) elements.buy.setVisibility(View.GONE);
        return elements;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers and device rows are separate view types, so a convertView is only reused for
        // a row of the same kind.
        return (Boolean)getItem(position).isHeader() ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay at least one greater than the largest type returned above; the count is read
        // by the list when the adapter is set, so it does not depend on the number of items.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // The list passes the view type here; header rows use view type 1.
        return position == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated, with no parent, and its holder is stored as the tag.
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(viewResourceId, null);
            DevicesAndAppsViewHolderAdapter elements = getElements(convertView);
            convertView.setTag(elements);
        }

        RestfulResource resource = list.get(position);
        // setElements changes visibility only for the parts each kind of row needs, so correct
        // display depends on a row being reused only within its own view type.
        setElements(convertView, resource);

        return convertView;
    }
}
