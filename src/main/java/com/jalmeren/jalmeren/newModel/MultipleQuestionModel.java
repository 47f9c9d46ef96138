/*
 * Groups the Question and Choice classes. A Question has a numeric type, a title with its variable
 * name, and a list of Choice entries.
 */
package com.jalmeren.jalmeren.newModel;

import java.util.List;

/**
 * A multiple-choice question of an assessment, read from JSON.
 */
public class MultipleQuestionModel {

    public static class Choice {
        private String choice;
        /**
         * This is the only field with a setter, so a selection is recorded by flipping checked on
         * the Choice objects held in the question's list itself.
         */
        private boolean checked;
        private String choiceVarName;

        public String getChoice() {
            return choice;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getChoiceVarName() {
            return choiceVarName;
        }
    }

    public static class Question {
        /**
         * This is a boxed Integer and null when absent, and nothing here attaches meaning to its
         * values.
         */
        private Integer type;
        private List<Choice> choices;
        private String titleVarName;
        private String title;

        public Integer getType() {
            return type;
        }

        public List<Choice> getChoices() {
            return choices;
        }

        public String getTitleVarName() {
            return titleVarName;
        }

        public String getTitle() {
            return title;
        }
    }
}
