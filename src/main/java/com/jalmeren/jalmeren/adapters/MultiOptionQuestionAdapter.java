/*
 * Renders a dynamic questionnaire in which each question's numeric type picks a row kind: 0 radio
 * buttons, 1 check boxes, 2 free text, 3 date, 4 number, and any other type, or a null question, a
 * placeholder row. onCreateViewHolder and onBindViewHolder both rely on getItemViewType returning
 * the same code as the question type, so each holder cast matches its layout. Every answer goes to
 * the MultiOptionAnswerListener as a position, the question, a value, a checked flag and a note.
 * Text and number entries are also cached in a map keyed by adapter position, so a recycled row
 * can restore what was typed.
 */
package com.jalmeren.jalmeren.adapters;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.interfaces.MultiOptionAnswerListener;
import com.jalmeren.jalmeren.newModel.MultipleQuestionModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MultiOptionQuestionAdapter extends RecyclerView.Adapter {

    private List<MultipleQuestionModel.Question> dataSet;
    Context mContext;
    int total_types;
    /**
     * Receives every answer from every row kind, including those from the nested check box lists.
     */
    MultiOptionAnswerListener answerListener;
    /**
     * Maps adapter position to the latest text typed in a text or number row; one map serves both
     * kinds and nothing in this class clears it.
     */
    HashMap<Integer, String> hm;

    /**
     * Holder for the placeholder layout; it keeps no views and is never bound.
     */
    public static class DummyTypeViewHolder extends RecyclerView.ViewHolder {

        public DummyTypeViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class RadioTypeViewHolder extends RecyclerView.ViewHolder {

        TextView txtType;
        RadioGroup radioG;

        public RadioTypeViewHolder(View itemView) {
            super(itemView);
            txtType = itemView.findViewById(R.id.titleRadio);
            radioG = itemView.findViewById(R.id.radioG);
        }
    }

    public static class CheckBoXTypeViewHolder extends RecyclerView.ViewHolder {

        TextView txtType;
        RecyclerView rv_check_box;

        public CheckBoXTypeViewHolder(View itemView) {
            super(itemView);
            txtType = itemView.findViewById(R.id.titleCheck);
            rv_check_box = itemView.findViewById(R.id.rv_check_box);
        }
    }

    public static class TextTypeViewHolder extends RecyclerView.ViewHolder {


        TextView titleTxt;
        EditText edtText;
        /**
         * The watcher currently attached to edtText, kept so that the next bind can detach it.
         */
        TextWatcher watcher;

        public TextTypeViewHolder(View itemView) {
            super(itemView);
            titleTxt = itemView.findViewById(R.id.titleTxt);
            edtText = itemView.findViewById(R.id.etText);
        }
    }

    public static class DateTypeViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        TextView txtDate;

        public DateTypeViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.titleDate);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }

    public static class NumberTypeViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        EditText edtNumber;
        /**
         * The watcher currently attached to edtNumber, replaced on each bind.
         */
        TextWatcher watcher;

        public NumberTypeViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitleNumber);
            edtNumber = itemView.findViewById(R.id.etNumber);
        }
    }

    /**
     * The list is kept by reference, so item count and types follow any later changes to it.
     */
    public MultiOptionQuestionAdapter(List<MultipleQuestionModel.Question> data, Context context, MultiOptionAnswerListener answerListener) {
        this.dataSet = data;
        this.mContext = context;
        this.total_types = dataSet.size();
        this.answerListener = answerListener;
        hm = new HashMap<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Each view type inflates its own layout; -1 uses default_question.
        switch (viewType) {
            case -1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_question, parent, false);
                return new DummyTypeViewHolder(view);
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_dynamic_question, parent, false);
                return new RadioTypeViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_dynamic_question, parent, false);
                return new CheckBoXTypeViewHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_dynamic_question, parent, false);
                return new TextTypeViewHolder(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_dynamic_question, parent, false);
                return new DateTypeViewHolder(view);
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.number_dynamic_question, parent, false);
                return new NumberTypeViewHolder(view);

        }
        // Not reached for codes from getItemViewType, which only returns -1 through 4.
        return null;
    }

    @Override
    public int getItemViewType(int position) {

        // A null question, a null type and any type outside 0 to 4 all fall to -1, the placeholder
        // row.
        if (dataSet.get(position) != null && dataSet.get(position).getType() != null) {
            switch (dataSet.get(position).getType()) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 3;
                case 4:
                    return 4;
                default:
                    return -1;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {


        MultipleQuestionModel.Question item = dataSet.get(listPosition);
        // Placeholder rows match no case, so nothing is bound for them.
        if (item != null && item.getType() != null)
            switch (item.getType()) {
                case 0:
                    radioBoxViewHolder((MultiOptionQuestionAdapter.RadioTypeViewHolder) holder, item, listPosition);
                    break;
                case 1:
                    checkBoxViewHolder((MultiOptionQuestionAdapter.CheckBoXTypeViewHolder) holder, item, listPosition);
                    break;
                case 2:
                    textQuestionViewHolder((MultiOptionQuestionAdapter.TextTypeViewHolder) holder, item, listPosition);
                    break;
                case 3:
                    dateQuestionViewHolder((MultiOptionQuestionAdapter.DateTypeViewHolder) holder, item, listPosition);
                    break;
                case 4:
                    numberQuestionViewHolder((MultiOptionQuestionAdapter.NumberTypeViewHolder) holder, item, listPosition);
                    break;
            }
    }


    /**
     * Formats as a four-digit year, two-digit month and two-digit day separated by slashes, using
     * US locale symbols.
     */
    private String updateLabel(Calendar c, RecyclerView.ViewHolder holder) {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        return sdf.format(c.getTime());
    }


    private void dateQuestionViewHolder(DateTypeViewHolder holder, MultipleQuestionModel.Question question, int position) {


        holder.txtTitle.setText(getTitle(question));
        // A fresh Calendar for each bind starts at the current time and then holds the last picked
        // date, so reopening the picker shows that date.
        Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            holder.txtDate.setText(updateLabel(myCalendar, holder));
            // Reports the formatted date with checked set to true and an empty note.
            answerListener.onAnswerSelected(position,
                    question, updateLabel(myCalendar, holder), true, "");
        };

        // Opens the picker at whatever date the calendar currently holds.
        holder.txtDate.setOnClickListener(view -> {
            new DatePickerDialog(mContext, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();

        });
        holder.txtDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void numberQuestionViewHolder(MultiOptionQuestionAdapter.NumberTypeViewHolder holder, MultipleQuestionModel.Question object, int listPosition) {
        holder.txtTitle.setText(getTitle(object));
        // The previous watcher is removed first, so restoring saved text is not reported to the
        // question this recycled EditText showed before.
        if (holder.watcher != null) {
            holder.edtNumber.removeTextChangedListener(holder.watcher);
        }
        // Uses the holder's current adapter position as the key, while the listener below reports
        // listPosition, which was captured at bind time.
        String temp = hm.get(holder.getAdapterPosition());
        if (temp != null) {
            holder.edtNumber.setText(temp);
        } else {
            holder.edtNumber.setText("");
        }
        // Keeps the watcher on the holder so the next bind can remove it.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change stores the whole current text and reports it, so the listener sees
                // each keystroke, including an empty string once the field is cleared.
                hm.put(holder.getAdapterPosition(), charSequence.toString());
                answerListener.onAnswerSelected(listPosition,
                        object, charSequence.toString(), true, "");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        holder.edtNumber.addTextChangedListener(holder.watcher);
    }

    private void textQuestionViewHolder(MultiOptionQuestionAdapter.TextTypeViewHolder holder, MultipleQuestionModel.Question object, int listPosition) {
        holder.titleTxt.setText(getTitle(object));
        // Follows the same detach, restore and reattach order as the number row, using the text
        // row's own watcher.
        if (holder.watcher != null) {
            holder.edtText.removeTextChangedListener(holder.watcher);
        }
        String temp = hm.get(holder.getAdapterPosition());
        if (temp != null) {
            holder.edtText.setText(temp);
        } else {
            holder.edtText.setText("");
        }
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                hm.put(holder.getAdapterPosition(), charSequence.toString());
                answerListener.onAnswerSelected(listPosition,
                        object, charSequence.toString(), true, "");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        holder.edtText.addTextChangedListener(holder.watcher);
    }

    private void radioBoxViewHolder(MultiOptionQuestionAdapter.RadioTypeViewHolder holder, MultipleQuestionModel.Question radioType, int listPosition) {

        holder.txtType.setText(getTitle(radioType));
        RadioButton radioButton;
        // A recycled group is emptied first, so it keeps no earlier question's buttons or listener.
        holder.radioG.setOnCheckedChangeListener(null);
        holder.radioG.clearCheck();
        holder.radioG.removeAllViews();
        // After removeAllViews the count is zero, so the buttons are rebuilt whenever the question
        // has at least one choice.
        if (holder.radioG.getChildCount() < radioType.getChoices().size()) {
            for (int i = 0; i < radioType.getChoices().size(); i++) {
                radioButton = new RadioButton(mContext);
                // Each button needs a distinct id so the group can track which one is checked.
                radioButton.setId(View.generateViewId());
                // The label is Engine's localized text for the choice's var name, given the choice
                // string as well.
                radioButton.setText(Engine.getInstance().getLocalizedString(radioType.getChoices().get(i).getChoiceVarName(), radioType.getChoices().get(i).getChoice()));
                holder.radioG.addView(radioButton);
            }
            // The listener is attached only after the group has been cleared and refilled, so
            // neither step reports an answer.
            holder.radioG.setOnCheckedChangeListener((radioGroup, checkedId) -> {

                RadioButton selectedRadioButton = radioGroup.findViewById(checkedId);
                if (selectedRadioButton.isChecked()) {

                    // The value reported is the button's displayed, localized label, not an index
                    // into the choices.
                    answerListener.onAnswerSelected(listPosition,
                            radioType, selectedRadioButton.getText().toString(), true, "");
                    Log.d("radioBtn", selectedRadioButton.getText().toString());
                }
            });
        }


    }


    private void checkBoxViewHolder(MultiOptionQuestionAdapter.CheckBoXTypeViewHolder holder, MultipleQuestionModel.Question checkBoxType, int listPosition) {

        holder.txtType.setText(getTitle(checkBoxType));
        // A new layout manager and CheckBoxAdapter are created on every bind, so the inner list
        // always reflects the bound question's choices.
        holder.rv_check_box.setLayoutManager(new LinearLayoutManager(mContext));
        // The callback forwards each choice, its checked state and its note, tagged with this
        // row's position.
        CheckBoxAdapter checkBoxAdapter = new CheckBoxAdapter(mContext, checkBoxType.getChoices(), (choice, checked, note) -> answerListener.onAnswerSelected(listPosition,
                checkBoxType, choice, checked, note));
        holder.rv_check_box.setAdapter(checkBoxAdapter);

    }

    @Override
    public int getItemCount() {
        // Null questions are counted too; they show as placeholder rows.
        return dataSet.size();
    }

    /**
     * Titles are looked up through Engine by the question's title var name, with the plain title
     * passed alongside.
     */
    private String getTitle(MultipleQuestionModel.Question questionModel) {
        return Engine.getInstance().getLocalizedString(questionModel.getTitleVarName(), questionModel.getTitle());
    }
}
