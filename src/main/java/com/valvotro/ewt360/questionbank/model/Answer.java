/*
 * Holds one question's answer: its question id, the answer text and an int flag. It can be passed
 * between Android components as a Parcelable. HttpAnswer copies these three values under the field
 * names used for submission.
 */
package com.valvotro.ewt360.questionbank.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class Answer implements Parcelable {
    String questionId;
    String answers;
    int subjectiveAnswer;

    /**
     * Must read in the order writeToParcel writes: questionId, answers, then subjectiveAnswer. Reading out of order
     * swaps the two values.
     */
    protected Answer(Parcel in) {
        questionId = in.readString();
        answers = in.readString();
        subjectiveAnswer = in.readInt();
    }

    /**
     * Android uses this to rebuild an Answer from a parcel and to allocate typed arrays of Answer.
     */
    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeString(answers);
        dest.writeInt(subjectiveAnswer);
    }

    /**
     * Lets code create an empty Answer and fill it through the setters. Until then, the strings
     * are null and the flag is 0.
     */
    public Answer() {
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public int getSubjectiveAnswer() {
        return subjectiveAnswer;
    }

    public void setSubjectiveAnswer(int subjectiveAnswer) {
        this.subjectiveAnswer = subjectiveAnswer;
    }
}
