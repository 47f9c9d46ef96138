/*
 * Binds encounter records into cards showing the patient's name, age and gender, avatar, reported
 * time, assessment name and a status badge. Patient details come from a JSON string in each
 * record's extra data. The constructor resolves localized labels once, and onBindViewHolder reuses
 * them for every row. The badge's text and color are chosen by the type passed to the constructor.
 * Taps are forwarded to the RecyclerClick callback with the encounter at the holder's current
 * position.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.DateFormatHandler;
import com.jalmeren.jalmeren.utils.Engine;
import com.squareup.picasso.Picasso;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class EncounterListAdapter extends RecyclerView.Adapter<EncounterListAdapter.ViewHolder> {
    /**
     * The static list holds the data of the most recently built adapter; each instance binds
     * and handles clicks from its own list.
     */
    public static List<Encounters.EncounterList> encounterList;
    /**
     * Source for binding, counting and clicks. Each instance keeps its own reference, unaffected
     * by later constructors overwriting the static field.
     */
    List<Encounters.EncounterList> adapterList;
    Context ctx;
    LayoutInflater inflator;
    int type;
    RecyclerClick recyclerClick;
    /**
     * Localized labels are read once here, with English fallbacks, so a bind does not look them up
     * again. The kAssessment key is looked up as spelled.
     */
    String kYearOld, kMale, kFemale, kOther, kReported, kAssessment, kStatusInReview, kStatusPendingReview;
    DateFormatHandler dateFormatHandler;


    public EncounterListAdapter(Context context, List<Encounters.EncounterList> list, int type, RecyclerClick recyclerClick) {
        this.ctx = context;
        encounterList = list;
        adapterList = list;
        inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = type;
        this.recyclerClick = recyclerClick;
        dateFormatHandler = new DateFormatHandler();
        kYearOld = Engine.getInstance().getLocalizedString("kYearOld", "year old");
        kMale = Engine.getInstance().getLocalizedString("kMale", "Male");
        kFemale = Engine.getInstance().getLocalizedString("kFemale", "Female");
        kOther = Engine.getInstance().getLocalizedString("kOther", "Other");
        kReported = Engine.getInstance().getLocalizedString("kReported", "Reported");
        kAssessment = Engine.getInstance().getLocalizedString("kAssesment", "Assessment");
        kStatusInReview = Engine.getInstance().getLocalizedString("kStatusInReview", "Status: In Review");
        kStatusPendingReview = Engine.getInstance().getLocalizedString("kStatusPendingReview", "Status: Pending Review");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.encounter_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // This local shadows the static field, so binding always reads this instance's own list.
        final List<Encounters.EncounterList> encounterList = adapterList;
        String userName = "";
        String ageNGender = "";
        String profileImage = "";
        String timeAgo = "";
        String meetingDateTime = "";


        try {
            // Malformed JSON, or a missing firstName or lastName, throws into the outer catch
            // below. That path blanks the name and uses the created time in place of the processed
            // time.
            JSONObject jsonObject = new JSONObject(encounterList.get(position).getExtraData());
            userName = jsonObject.getString("firstName") + " " + jsonObject.getString("lastName");

            if (jsonObject.has("profileImageUrl")) {
                profileImage = jsonObject.getString("profileImageUrl");
            }
            // Gender "0" reads as male, "2" as other and any other value as female. Age is
            // prepended only when present; for example age "34" with gender "0" gives "34 year old
            // Male" with the default strings.
            if (jsonObject.has("gender")) {
                if (jsonObject.getString("gender").equals("0")){
                    if (jsonObject.has("age")) {
                        ageNGender = jsonObject.getString("age")+" "+kYearOld+" "+kMale;
                    }else {
                        ageNGender =kYearOld+" "+kMale;
                    }

                }else if (jsonObject.getString("gender").equals("2")) {
                    if (jsonObject.has("age")) {
                        ageNGender = jsonObject.getString("age")+" "+kYearOld+" "+kOther;
                    }else {
                        ageNGender = kYearOld+" "+kOther;
                    }
                }else {
                    if (jsonObject.has("age")) {
                        ageNGender = jsonObject.getString("age")+" "+kYearOld+" "+kFemale;
                    }else {
                        ageNGender =kYearOld+" "+kFemale;
                    }
                }

            } else {
                // With no gender, the label is set directly and ageNGender stays empty, so the
                // check further down leaves this text in place.
                holder.assesment_txt.setText(kYearOld);
            }

            // processed is parsed as epoch milliseconds; a non-numeric value throws
            // NumberFormatException into the outer catch.
            long time = Long.parseLong(encounterList.get(position).getProcessed());
            try {
                timeAgo = dateFormatHandler.formatconverter(Engine.getInstance().clinicTimeFormat, new Date(time));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                timeAgo = new SimpleDateFormat(Engine.getInstance().clinicTimeFormat, Locale.getDefault()).format(new Date(time));
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.user_name.setText(userName);

            if (!TextUtils.isEmpty(ageNGender)) {
                holder.assesment_txt.setText(ageNGender);
            }


            // With no image URL, the avatar becomes a text badge holding the first letter of
            // firstName, shown uppercase through setAllCaps.
            if (profileImage == null || profileImage.equals("")) {
                holder.profile_txt.setVisibility(View.VISIBLE);
                holder.clinic_image.setVisibility(View.GONE);
                String pro = "";
                try {
                    // An empty firstName makes substring throw; that is caught here, so the badge
                    // stays blank and the rest of the bind goes on.
                    pro = jsonObject.getString("firstName").substring(0, 1);
                    holder.profile_txt.setText(pro);
                    holder.profile_txt.setAllCaps(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Picasso shows the anonymous avatar while loading and again if the load fails.
                Picasso.with(ctx).load(profileImage)
                        .placeholder(R.drawable.anonymous_big)
                        .error(R.drawable.anonymous_big).into(holder.clinic_image);
            }

        } catch (Exception e) {
            // Fallback when the extra data cannot be read: the time is taken from created, and the
            // fallback formatter uses defaultTimeFormat, not clinicTimeFormat.
            try {
                holder.user_name.setText("");
                holder.assesment_txt.setText(kYearOld);
                e.printStackTrace();
                long time = Long.parseLong(encounterList.get(position).getCreated());
                try {
                    timeAgo = dateFormatHandler.formatconverter(Engine.getInstance().clinicTimeFormat, new Date(time));
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                    timeAgo = new SimpleDateFormat(Engine.getInstance().defaultTimeFormat, Locale.getDefault()).format(new Date(time));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                // If the fallback also fails, the bind stops here, so the status badge and click
                // listener are not set for this row.
                return;
            }

        }

        try {

            // timeAgo is empty when every formatting attempt failed, giving a bare "Reported "
            // label.
            holder.time_txt.setText(kReported + " " + timeAgo);
            holder.fee_txt.setText(kAssessment + " " + encounterList.get(position).getAssessmentName());

            // type 0 shows review status: status 1 is in review, and any other value is pending
            // review.
            if (type == 0) {
                if (encounterList.get(position).getStatus() == 1) {
                    holder.join_meeting.setText(kStatusInReview);
                    holder.join_meeting.setBackgroundColor(ctx.getResources().getColor(R.color.in_review));
                } else {
                    holder.join_meeting.setText(kStatusPendingReview);
                    holder.join_meeting.setBackgroundColor(ctx.getResources().getColor(R.color.async));
                }
            } else if (type == 1) {
                holder.join_meeting.setBackgroundColor(ctx.getResources().getColor(R.color.scheduled));
                // Without a meeting or start time, meetingDateTime stays empty and the badge reads
                // "Scheduled: " with nothing after it.
                if (encounterList.get(position).getMeeting() != null && encounterList.get(position).getMeeting().getStartTime()!=null) {
                    try {
                        meetingDateTime = dateFormatHandler.formatconverter(Engine.getInstance().clinicTimeFormat, new Date(Long.parseLong(encounterList.get(position).getMeeting().getStartTime())));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        meetingDateTime = new SimpleDateFormat(Engine.getInstance().defaultTimeFormat,
                                Locale.getDefault()).format(new Timestamp(Long.parseLong(encounterList.get(position).getMeeting().getStartTime())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // "%@" is the placeholder in the localized template and is replaced literally with
                // the formatted start time.
                holder.join_meeting.setText(Engine.getInstance().getLocalizedString("kScheduled3", "Scheduled: %@").replace("%@", meetingDateTime));


            } else if (type == 3) {
                if (encounterList.get(position).getStatus() == 1) {
                    holder.join_meeting.setBackgroundColor(ctx.getResources().getColor(R.color.in_review));
                } else {
                    holder.join_meeting.setBackgroundColor(ctx.getResources().getColor(R.color.callback));
                }
                String statusText = Engine.getInstance().getLocalizedString("kPatientExpectsCallBack", "Patient Expects Call Back");
                holder.join_meeting.setText(statusText);
            } else if (type == 4) {
                holder.join_meeting.setBackgroundColor(ctx.getResources().getColor(R.color.follow_up));
                // The follow-up and completed badges reuse the reported time computed above, not a
                // separate timestamp.
                holder.join_meeting.setText(Engine.getInstance().getLocalizedString("kMarketFollowUp", "Marked Follow Up : %@").replace("%@", timeAgo));

            } else if (type == 6) {
                holder.join_meeting.setBackgroundColor(ctx.getResources().getColor(R.color.waiting_room));
            } else if (type == 7) {
                holder.join_meeting.setBackgroundColor(ctx.getResources().getColor(R.color.completed));
                holder.join_meeting.setText(Engine.getInstance().getLocalizedString("kCompleted2", "Completed : %@").replace("%@", timeAgo));
            }

            holder.relayEncounter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so inserts or removals after binding
                    // still resolve to the right encounter. The first argument is always 0.
                    recyclerClick.onClicked(0, holder.getAbsoluteAdapterPosition(), encounterList.get(holder.getAbsoluteAdapterPosition()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return adapterList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView user_name, assesment_txt, time_txt, fee_txt, join_meeting, profile_txt;
        RelativeLayout relayEncounter;
        ImageView clinic_image;

        public ViewHolder(View itemView) {
            super(itemView);
            user_name = itemView.findViewById(R.id.user_name);
            assesment_txt = itemView.findViewById(R.id.assesment_txt);
            time_txt = itemView.findViewById(R.id.time_txt);
            fee_txt = itemView.findViewById(R.id.fee_txt);
            join_meeting = itemView.findViewById(R.id.join_meeting);
            profile_txt = itemView.findViewById(R.id.profile_txt);
            clinic_image = itemView.findViewById(R.id.clinic_image);
            relayEncounter = itemView.findViewById(R.id.relayEncounter);


        }
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position, so IDs do not stay with an encounter when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position it
        // was created for.
        return position;
    }

    /**
     * Parses a UTC "yyyy-MM-dd HH:mm:ss" string and returns it in the device time zone as
     * "MM-dd-yyyy HH:mm".
     */
    private String getDate(String string) {
        String outDate;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sdf.parse(string);

            SimpleDateFormat localFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm");
            localFormat.setTimeZone(TimeZone.getDefault());
            outDate = localFormat.format(date);

            Log.d("ourDate", outDate);
        } catch (Exception e) {
            // Any parse failure yields this fixed all-zero string, not an exception.
            outDate = "00-00-0000 00:00";
        }

        return outDate;
    }


}
