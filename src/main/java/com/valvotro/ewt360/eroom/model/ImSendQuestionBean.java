package com.valvotro.ewt360.eroom.model;

import java.util.List;

/** A question the teacher pushes into the live (type 1 single, 2 multiple, 3 judgement...), with its answer time. */
public class ImSendQuestionBean {
    private int id;
    private int questionType;
    private List<Content> questionContent;
    private int answerTime;

    public int getId() {
        return id;
    }

    public int getQuestionType() {
        return questionType;
    }

    public List<Content> getQuestionContent() {
        return questionContent;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    /** One answer option: its index (the answer sent back) and its text. */
    public static class Content {
        private String index;
        private String value;

        public String getIndex() {
            return index;
        }

        public String getValue() {
            return value;
        }
    }
}
