/*
 * Lists network healthcare providers as RecyclerView rows. Each row shows the name with degrees,
 * the specialty and subspecialty, a photo loaded with Picasso, and an availability label taken
 * from the provider's service-type bit flags. What a tap does depends on flags set at
 * construction. In provider mode the tap opens the notes screen. In callback mode it hands the row
 * to a RecyclerClick listener. Otherwise it sends the provider's JSON and related extras to
 * NewProviderDetailsActivity and waits for a result.
 */
package com.jalmeren.jalmeren.adapters.newiVisit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.activities.ProviderNotesActivity;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.activities.newassessment.NewAssessment;
import com.jalmeren.jalmeren.activities.newview.NewProviderDetailsActivity;
import com.jalmeren.jalmeren.model.SpecalistRespModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SpecalistAdapter extends RecyclerView.Adapter<SpecalistAdapter.MyViewHolder> {

    private List<SpecalistRespModel.NetworkHcpList> specalistRespModelList;
    private Activity ctx;
    private boolean isFromProvider;
    String clinicId;
    private boolean callBackMode;
    private boolean isFromAssessment;
    int enctype;
    RecyclerClick recyclerClick;

    /**
     * Swaps in a new list reference without notifying the RecyclerView, so the caller has to
     * refresh it.
     */
    public void setItem(List<SpecalistRespModel.NetworkHcpList> consult) {
        this.specalistRespModelList = consult;
    }

    public SpecalistAdapter(List<SpecalistRespModel.NetworkHcpList> list, Activity ctx, boolean fromProvider, String clinicId
            , boolean callBackMode, boolean isFromAssessment, RecyclerClick recyclerClick) {
        this.specalistRespModelList = list;
        this.ctx = ctx;
        this.isFromProvider = fromProvider;
        this.clinicId = clinicId;
        this.callBackMode = callBackMode;
        this.isFromAssessment = isFromAssessment;
        this.recyclerClick = recyclerClick;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView doctorName, specialty, subspecialty, location, bookappt_txt, distance;
        public ImageView hallowring, providerImage;
        RelativeLayout main_lay;
        public TextView servicetype_txt;

        public MyViewHolder(View view) {
            super(view);
            doctorName = (TextView) view.findViewById(R.id.doctorName);
            specialty = view.findViewById(R.id.specialty);
            subspecialty = (TextView) view.findViewById(R.id.subspecialty);
            location = (TextView) view.findViewById(R.id.location);
            bookappt_txt = (TextView) view.findViewById(R.id.bookappt_txt);
            distance = (TextView) view.findViewById(R.id.distance);
            hallowring = (ImageView) view.findViewById(R.id.hallowring);
            providerImage = (ImageView) view.findViewById(R.id.providerImage);
            main_lay = (RelativeLayout) view.findViewById(R.id.overall_lay);
            servicetype_txt = view.findViewById(R.id.servicetype_txt);
        }
    }

    @Override
    public SpecalistAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_doctors_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SpecalistRespModel.NetworkHcpList networkHcpList = specalistRespModelList.get(position);

        // The degrees are always appended after a comma, even when the name is blanked. A name "X"
        // with degrees "MD" shows "X, MD"; a name that contains "null" shows ", MD".
        holder.doctorName.setText((networkHcpList.getName().contains("null") ? "" : networkHcpList.getName()) +
                ", " + networkHcpList.getDegrees());

        holder.specialty.setText(networkHcpList.getSpecialties().contains("null") ? "" : networkHcpList.getSpecialties());
        holder.subspecialty.setText(networkHcpList.getSubSpecialty().contains("null") ? "" : networkHcpList.getSubSpecialty());
        // The address turns the two-character sequence backslash-n into a real line break. The
        // location view is hidden just below, though, so this text is not visible.
        holder.location.setText(networkHcpList.getAddress().contains("null") ? "" : (networkHcpList.getAddress().replace("\\n", "\n")));

        // Each bind resets these visibilities because rows are recycled: the booking link,
        // location and distance are hidden, and the service-type label is shown until the mode
        // check below.
        holder.bookappt_txt.setVisibility(View.GONE);
        holder.servicetype_txt.setVisibility(View.VISIBLE);
        holder.location.setVisibility(View.GONE);
        holder.distance.setVisibility(View.GONE);

        holder.bookappt_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, NewAssessment.class);
                intent.putExtra("doctor_name", networkHcpList.getName().contains("null") ? "" : networkHcpList.getName());
                intent.putExtra("clinicId", clinicId);
                ctx.startActivity(intent);
            }
        });

        // When there is an image URL, Picasso shows the avatar drawable while loading and on
        // error, and hallowring is shown. With no URL hallowring is hidden and the avatar drawable
        // is shown.
        if(networkHcpList.getImageUrl() != null && !networkHcpList.getImageUrl().equals("")) {
            holder.hallowring.setVisibility(View.VISIBLE);
            Picasso.with(ctx).load(networkHcpList.getImageUrl()).placeholder(R.drawable.doctor_avatar_mat).error(R.drawable.doctor_avatar_mat).into(holder.providerImage);
        } else {
            // Cancelling a pending Picasso load stops an earlier image request for this recycled
            // ImageView from later replacing the default avatar.
            Picasso.with(ctx).cancelRequest(holder.providerImage);
            holder.providerImage.setImageResource(R.drawable.doctor_avatar_mat);
            holder.hallowring.setVisibility(View.GONE);
        }

        // Provider and callback modes hide the availability label, so the service-type flags are
        // read only in the plain listing mode.
        if (isFromProvider || callBackMode) {
            holder.servicetype_txt.setVisibility(View.GONE);
        } else {
            // The flags are checked in a fixed order, and the first match wins. If bit 1 is clear
            // the label is Offline, whatever other bits are set: 24 gives Offline. After that come
            // bits 2, 4, 16 and 8. So 3 gives Available Now, 5 gives Accepts Scheduled Visits, and
            // 25 gives the call-back text rather than the treatment text. A value of 1 alone sets
            // no text or color in this pass.
            if ((networkHcpList.getServiceType() & 1) == 0) {
                holder.servicetype_txt.setText(Engine.getInstance().getLocalizedString("KOffline", "Offline"));
                holder.servicetype_txt.setTextColor(ctx.getResources().getColor(R.color.circle_bg_grey));

            } else if ((networkHcpList.getServiceType() & 2) == 2) {
                holder.servicetype_txt.setText(Engine.getInstance().getLocalizedString("KAvailableNow", "Available Now"));
                holder.servicetype_txt.setTextColor(ctx.getResources().getColor(R.color.circle_bg_green));

            } else if ((networkHcpList.getServiceType() & 4) == 4) {
                holder.servicetype_txt.setText(Engine.getInstance().getLocalizedString("KAcceptsScheduledVisits", "Accepts Scheduled Visits"));
                holder.servicetype_txt.setTextColor(Color.parseColor("#F45A53"));

            } else if ((networkHcpList.getServiceType() & 16) == 16) {
                holder.servicetype_txt.setText(Engine.getInstance().getLocalizedString("KReportSymptBack", "Report Symptoms, Get a Call Back"));
                holder.servicetype_txt.setTextColor(ctx.getResources().getColor(R.color.blue_base));

            } else if ((networkHcpList.getServiceType() & 8) == 8) {
                holder.servicetype_txt.setText("Report Symptoms, Get Treatment");
                holder.servicetype_txt.setText(Engine.getInstance().getLocalizedString("KReportSymptoms", "Report Symptoms, Get Treatment"));
                holder.servicetype_txt.setTextColor(Color.parseColor("#EABC4A"));
            }
        }
        // Rows alternate backgrounds by position parity, the same way as in the pharmacy list.
        if (position % 2 == 0)
            holder.main_lay.setBackground(ctx.getResources().getDrawable(br.com.dina.ui.R.drawable.model_textbox));
        else
            holder.main_lay.setBackground(ctx.getResources().getDrawable(br.com.dina.ui.R.drawable.white_textbox_mat));

        holder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Provider mode opens the notes screen for the clinic, with no data from the
                // tapped row. Callback mode and the default detail screen are handled below.
                if (isFromProvider) {
                    Intent intProviderNotes = new Intent(ctx, ProviderNotesActivity.class);
                    intProviderNotes.putExtra("clinicId", clinicId);
                    intProviderNotes.putExtra("Notes", true);
                    ctx.startActivity(intProviderNotes);
                } else {
                    if (callBackMode) {
                        // The position passed to the listener is the one captured when the row was
                        // bound, not a value looked up again at tap time.
                        recyclerClick.onClicked(0, position, networkHcpList);
                    } else {
                        // A plain Gson instance writes every non-transient field of the row model,
                        // not only the fields marked with @Expose.
                        Gson gson = new Gson();
                        String subProviderJSON = gson.toJson(networkHcpList);
                        Intent intSpcialistsDetails = new Intent(ctx, NewProviderDetailsActivity.class);
                        intSpcialistsDetails.putExtra("provider", subProviderJSON);
                        // When the hosting activity itself was started with a toReSchedule extra,
                        // that extra is passed on so the detail screen gets the same value.
                        if (ctx.getIntent().hasExtra("toReSchedule"))
                            intSpcialistsDetails.putExtra("toReSchedule", ctx.getIntent().getSerializableExtra("toReSchedule"));
                        intSpcialistsDetails.putExtra("npinumber", networkHcpList.getNpi() + "");
                        intSpcialistsDetails.putExtra("serviceProviderType", networkHcpList.getServiceType());
                        intSpcialistsDetails.putExtra("EncType", enctype);
                        intSpcialistsDetails.putExtra("clinicId", clinicId);
                        if (isFromAssessment)
                            intSpcialistsDetails.putExtra("isFromAssessment", true);
                        // Each social link is added only when it is non-null and non-empty, so the
                        // detail screen can use hasExtra to tell that a link is present.
                        if (networkHcpList.getFacebook() != null && !networkHcpList.getFacebook().isEmpty()) {
                            intSpcialistsDetails.putExtra("facebook", networkHcpList.getFacebook());
                        }
                        if (networkHcpList.getTwitter() != null && !networkHcpList.getTwitter().isEmpty()) {
                            intSpcialistsDetails.putExtra("twitter", networkHcpList.getTwitter());
                        }
                        if (networkHcpList.getLinkedIn() != null && !networkHcpList.getLinkedIn().isEmpty()) {
                            intSpcialistsDetails.putExtra("linkedIn", networkHcpList.getLinkedIn());
                        }
                        // The hosting activity's onActivityResult receives the detail screen's
                        // result under request code 33.
                        ctx.startActivityForResult(intSpcialistsDetails, 33);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return specalistRespModelList.size();
    }

    /**
     * Lowercases the whole string, then uppercases the first letter of each word. For example,
     * "o'NEIL jr." becomes "O'Neil Jr.". The first letter found is capitalised even when it does
     * not start the word, so "3rd" becomes "3Rd".
     */
    public String capitalizeString(String string) {
        char[] chars = string.toLowerCase().toCharArray();
        boolean found = false;
        for (int i = 0; i < chars.length; i++) {
            if (!found && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            } else if (Character.isWhitespace(chars[i]) || chars[i] == '.' || chars[i] == '\'') { // You can add other chars here
                found = false;
            }
        }
        return String.valueOf(chars);
    }

}
