/*
 * Plain data holders for an assessment: an Assessment owns an array of Question objects, and each
 * Question owns an array of Answer objects, giving a three-level tree. Callers fill the tree
 * through setters and read it back through getters. No method validates, copies or computes
 * anything, and each getter returns the stored reference or value exactly as set. Numeric ids and
 * orders start at -1, so a getter returning -1 means the matching setter has not run, while text
 * fields start as null.
 */
package com.renlemex.renlemex.data.entity.scoring;

public final class Assessment {

    // ----------------------------------------------------------------------------------
    // Static inner classes
    // ----------------------------------------------------------------------------------

    public static final class Question {
        /**
         * The answers of this question are kept in the array exactly as given, so a null or empty
         * array is stored unchanged, and later edits to the caller's array show through
         * getAnswers.
         */
        private Answer[] answers;
        /**
         * The created and updated values are kept as plain strings, and nothing in this class
         * parses or compares them.
         */
        private String   createdAt;
        /**
         * id is a primitive int and cannot be null, unlike assessmentID and order, which are boxed
         * and can be set to null by a caller even though they start at -1.
         */
        private int      id         = -1;
        private Integer  assessmentID = -1;
        private Integer  order        = -1;
        private String   title;
        private String   updateAt;

        public final Answer[] getAnswers() {
            return answers;
        }

        public final Integer getAssessmentID() {
            return assessmentID;
        }

        public final String getCreatedAt() {
            return createdAt;
        }

        public final int getId() {
            return id;
        }

        /**
         * This returns an Integer, so unboxing it into an int throws NullPointerException if a
         * caller stored null through setOrder.
         */
        public final Integer getOrder() {
            return order;
        }

        public final String getTitle() {
            return title;
        }

        public final String getUpdateAt() {
            return updateAt;
        }

        public final void setAnswers(Answer[] answers) {
            this.answers = answers;
        }

        public final void setAssessmentID(Integer assessmentID) {
            this.assessmentID = assessmentID;
        }

        public final void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setOrder(Integer order) {
            this.order = order;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setUpdateAt(String updateAt) {
            this.updateAt = updateAt;
        }
    } // class Question

    public static final class Answer {
        /**
         * Answer fields follow the Question pattern: the primitive id cannot be null, while order
         * and score are boxed, start at -1 and may hold null.
         */
        private int     id    = -1;
        private Integer order = -1;
        private Integer score = -1;
        private String  title;

        public final int getId() {
            return id;
        }

        public final Integer getOrder() {
            return order;
        }

        /**
         * A result of -1 means no score was set, since the field starts there; setScore accepts
         * any Integer, including negatives and null.
         */
        public final Integer getScore() {
            return score;
        }

        public final String getTitle() {
            return title;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setOrder(Integer order) {
            this.order = order;
        }

        public final void setScore(Integer score) {
            this.score = score;
        }

        public final void setTitle(String title) {
            this.title = title;
        }
    } // class Answer

    // ----------------------------------------------------------------------------------
    // Instance variables
    // ----------------------------------------------------------------------------------

    private String    createdAt;
    /**
     * The assessment id defaults to -1, like the ids of its nested questions and answers.
     */
    private int       id = -1;
    private String    header;
    private String    name;
    /**
     * typeID is boxed and may be set to null; it starts at -1.
     */
    private Integer   typeID = -1;
    /**
     * This holds the question tree; getQuestions and setQuestions pass this array reference
     * through unchanged, and it is null until set.
     */
    private Question[] questions;
    private String    updatedAt;

    // ----------------------------------------------------------------------------------
    // Instance methods
    // ----------------------------------------------------------------------------------

    public Assessment() {
    }

    // ----------------------------------------------------------------------------------
    // Getters and setters
    // ----------------------------------------------------------------------------------

    public final String getCreatedAt() {
        return createdAt;
    }

    public final String getHeader() {
        return header;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final Question[] getQuestions() {
        return questions;
    }

    public final Integer getTypeID() {
        return typeID;
    }

    public final String getUpdatedAt() {
        return updatedAt;
    }

    public final void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public final void setHeader(String header) {
        this.header = header;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setQuestions(Question[] questions) {
        this.questions = questions;
    }

    public final void setTypeID(Integer typeID) {
        this.typeID = typeID;
    }

    public final void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
} // class Assessment
