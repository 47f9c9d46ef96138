/*
 * Shows the choices of a multiple-choice question as checkboxes, keeping each choice's checked
 * state in its model object. A click tells the listener, saves the new state, clears choices that
 * conflict with a "kNoneOfTheAbove" choice, then rebinds every row.
 */
package com.jalmeren.jalmeren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.interfaces.CheckBoxAdapterClickLister;
import com.jalmeren.jalmeren.newModel.MultipleQuestionModel;
import com.jalmeren.jalmeren.oem.R;

import java.util.List;

public class CheckBoxAdapter extends RecyclerView.Adapter<CheckBoxAdapter.ViewHolder> {

    /**
     * The checked state lives in these objects, not in the views, so every bind restores rows from
     * this list.
     */
    public List<MultipleQuestionModel.Choice> assessmentList;
    Context ctx;
    LayoutInflater inflator;
    CheckBoxAdapterClickLister checkListener;


    public CheckBoxAdapter(Context ctx, List<MultipleQuestionModel.Choice> assessmentList, CheckBoxAdapterClickLister checkListener) {
        this.ctx = ctx;
        this.assessmentList = assessmentList;
        this.checkListener = checkListener;

        inflator = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public CheckBoxAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflator.inflate(R.layout.check_and_radio_listitem, null);
        inflator.inflate(R.layout.check_and_radio_listitem, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckBoxAdapter.ViewHolder holder, int position) {
        holder.checkBox.setText(assessmentList.get(position).getChoice());
        // Setting the state on each bind overwrites whatever a recycled CheckBox last showed.
        holder.checkBox.setChecked(assessmentList.get(position).isChecked());
        holder.checkBox.setOnClickListener(v -> {
            // The CheckBox toggles itself before the click listener runs, so this reads the new
            // state.
            boolean isChecked = holder.checkBox.isChecked();
            // The listener runs before the model changes and before any other choice is cleared,
            // so it hears only about the clicked choice.
            checkListener.onCheckClicked(assessmentList.get(position).getChoice(), isChecked, assessmentList.get(position).getChoiceVarName());
            assessmentList.get(position).setChecked(isChecked);
            if (isChecked) {
                // Example: with A and "kNoneOfTheAbove" checked, checking B clears
                // "kNoneOfTheAbove" and leaves A. Checking "kNoneOfTheAbove" clears every other
                // choice. Unchecking clears nothing else.
                if (!assessmentList.get(position).getChoiceVarName().equalsIgnoreCase("kNoneOfTheAbove")) {
                    for (int i = 0; i < assessmentList.size(); i++) {
                        if (assessmentList.get(i).getChoiceVarName().equalsIgnoreCase("kNoneOfTheAbove")) {
                            assessmentList.get(i).setChecked(false);
                            break;
                        }
                    }
                } else {

                    for (int i = 0; i < assessmentList.size(); i++) {
                        if(position == i)
                            continue;
                        assessmentList.get(i).setChecked(false);

                    }
                }
            }
            // A full rebind is needed because rows other than the clicked one may have changed.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return assessmentList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        RelativeLayout relayCheckBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            relayCheckBox = itemView.findViewById(R.id.relayCheckBox);
        }
    }
}
