/*
 * Maps an assessment step reply into four read-only strings: a flow token, an assessment id, an
 * item id and an item type. The nested Option class models one selectable answer that the screen
 * marks and annotates locally.
 */
package com.jalmeren.jalmeren.model;

/**
 * Reply of GET GGH/GGHGet/assessment.start/{Token}, POST GGH/GGHPost.
 */
public class QuestionResponseAPI {
    private String flowToken;
    private String assessmentId;
    private String id;
    private String itemType;

    public String getFlowToken() {
        return flowToken;
    }

    public String getAssessmentId() {
        return assessmentId;
    }

    public String getId() {
        return id;
    }

    public String getItemType() {
        return itemType;
    }

    /**
     * name and the selection state can be set; key and imgpath are only read.
     */
    public static class Option {
        private String name;
        private String key;
        /**
         * selected is an int, distinct from both boolean flags below. It defaults to 0 until set.
         */
        private int selected;
        private String comment;
        private boolean checked;
        private String imgpath;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getSelected() {
            return selected;
        }

        public String getComment() {
            return comment;
        }

        /**
         * Reads checked, which has no setter here, so it only ever holds the deserialized value.
         */
        public boolean isChecked() {
            return checked;
        }

        public String getImgpath() {
            return imgpath;
        }

        /**
         * ischecked is a separate flag from checked. setIschecked changes only this one, so
         * isChecked() does not reflect it.
         */
        private boolean ischecked;

        public boolean ischecked() {
            return ischecked;
        }

        public void setIschecked(boolean ischecked) {
            this.ischecked = ischecked;
        }
    }
}
