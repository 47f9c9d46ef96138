package com.jalmeren.jalmeren.interfaces;

import com.jalmeren.jalmeren.newModel.MultipleQuestionModel;

/**
 * JalmeRen project
 * Implement this interface on you RadioButtonListener
 */
public interface MultiOptionAnswerListener {
    /**
     * Called when an option is picked; which is the chosen index and isRadioSelected tells whether
     * it is now selected.
     */
    void onAnswerSelected(int which, MultipleQuestionModel.Question question, String questionUid, boolean isRadioSelected, String optionValue);
}
