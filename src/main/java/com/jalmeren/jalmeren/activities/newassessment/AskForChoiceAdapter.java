/*
 * Lists one row per option, each with a title, a radio group and a reason field, and writes what
 * the user picks straight back onto the option objects, so the caller reads the answers from the
 * same list it passed in. On each bind, a checked-change listener stores the index of the chosen
 * radio button and shows the reason field only for the first choice. A text watcher copies the
 * reason text into the option's comment.
 */
package com.jalmeren.jalmeren.activities.newassessment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.model.QuestionResponseAPI;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.List;

class AskForChoiceAdapter extends RecyclerView.Adapter<AskForChoiceAdapter.ViewHolder> {

    Context context;
    /**
     * Shared with the caller, not copied; selections and comments are written into these objects.
     */
    List<QuestionResponseAPI.Option> optionList;
    LayoutInflater inflater;

    public AskForChoiceAdapter(Context context, List<QuestionResponseAPI.Option> optionList) {
        this.context = context;
        this.optionList = optionList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.row_question_reason, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

            // i is the adapter position, so row i always edits optionList entry i.
            final QuestionResponseAPI.Option option = optionList.get(i);

        if (option.getName() != null) {
            viewHolder.txtTitle.setText(option.getName());
            viewHolder.txtTitle.setText(Engine.getInstance().getLocalizedString(option.getKey(), option.getName()));

        }

            final ViewHolder finalViewHolder = viewHolder;
            // Listeners are attached on every bind; a recycled row gets a new checked-change
            // listener, and the text watcher from the earlier bind is replaced by the new one.
            viewHolder.rgChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    View rb = radioGroup.findViewById(i);
                    // The stored value is the button's position inside the group, not its view ID,
                    // so checking the second button stores 1.
                    int index = radioGroup.indexOfChild(rb);
                    option.setSelected(index);
                    // the first choice asks for a reason
                    if(index == 0) {
                        finalViewHolder.edtReason.setVisibility(View.VISIBLE);
                    } else {
                        finalViewHolder.edtReason.setVisibility(View.GONE);

                    }
                }
            });
            // The watcher from the previous bind is removed, so a reused row only writes to the
            // option it currently shows.
            if (viewHolder.reasonWatcher != null) {
                viewHolder.edtReason.removeTextChangedListener(viewHolder.reasonWatcher);
            }
            viewHolder.reasonWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The whole current text is stored on each edit, so the comment always matches
                    // the field.
                    option.setComment(editable.toString());
                }
            };
            viewHolder.edtReason.addTextChangedListener(viewHolder.reasonWatcher);
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    /**
     * Caches the row's views, and keeps the current watcher so the next bind can detach it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        RadioGroup rgChoice;
        EditText edtReason;
        TextWatcher reasonWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            rgChoice = itemView.findViewById(R.id.rgReason);
            edtReason = itemView.findViewById(R.id.edtReason);
        }
    }
}
