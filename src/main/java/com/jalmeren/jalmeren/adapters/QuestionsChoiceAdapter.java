/*
 * Lists question options, each with a localized title and a RadioGroup of answer buttons. Checking
 * a button stores its 1-based index on the option through setSelected, so the selections live in
 * the option objects the caller passed in.
 */
package com.jalmeren.jalmeren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.model.QuestionResponseAPI;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.List;

public class QuestionsChoiceAdapter extends RecyclerView.Adapter<QuestionsChoiceAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    List<QuestionResponseAPI.Option> optionList;

    public QuestionsChoiceAdapter(Context context, List<QuestionResponseAPI.Option> optionList) {

        this.context = context;
        this.optionList = optionList;
        inflater = LayoutInflater.from(context);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        RadioGroup rgChoice;


        public ViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            rgChoice = (RadioGroup) itemView.findViewById(R.id.rgChoice);
        }
    }

    /**
     * Returning the position gives every row its own view type. A holder is therefore only reused
     * for the same position, which keeps each RadioGroup's checked state tied to its own option.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public QuestionsChoiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_question_choice, parent, false);
        return new QuestionsChoiceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final QuestionsChoiceAdapter.ViewHolder holder, final int position) {

        final QuestionResponseAPI.Option option = optionList.get(position);

        if (option.getName() != null) {
            holder.txtTitle.setText(option.getName());
            // The localized text from Engine, looked up by the option key with the name as the
            // second argument, replaces the raw name set on the line above. Neither is set when
            // the name is null.
            holder.txtTitle.setText(Engine.getInstance().getLocalizedString(option.getKey(), option.getName()));
        }

        holder.rgChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // indexOfChild gives the 0-based index of the checked button, and adding 1 makes
                // it 1-based: the third button stores 3. When the group is cleared, i is -1, no
                // view is found, indexOfChild returns -1 and 0 is stored.
                int pos = radioGroup.indexOfChild(radioGroup.findViewById(i));
                option.setSelected(pos + 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }


}
