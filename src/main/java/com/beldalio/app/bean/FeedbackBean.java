/*
 * Holds one feedback entry and its reply. It has ids, content text, a type, a time string, the
 * party id and user name of both the sender and the replier, and an int replyAuto. The Parcel
 * constructor and writeToParcel handle the nine fields in the same order: eight strings followed
 * by replyAuto. The only constructor reads from a Parcel, so CREATOR is the platform's way to
 * build one.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackBean implements Parcelable {
    private String feedbackId;
    private String content;
    private String feedbackType;
    /**
     * Stored as the raw string; this class does no time parsing or formatting.
     */
    private String backTime;
    private String backPartyId;
    private String backUserName;
    private String replyPartyId;
    private String replyUserName;
    /**
     * A primitive, so it is never null and goes through writeInt. This class does not interpret
     * its value.
     */
    private int replyAuto;

    /**
     * The reads follow exactly the order in which writeToParcel writes the fields.
     */
    protected FeedbackBean(Parcel in) {
        this.feedbackId = in.readString();
        this.content = in.readString();
        this.feedbackType = in.readString();
        this.backTime = in.readString();
        this.backPartyId = in.readString();
        this.backUserName = in.readString();
        this.replyPartyId = in.readString();
        this.replyUserName = in.readString();
        // replyAuto is last in the parcel. Moving it or any string on only one side would misalign
        // every read that follows.
        this.replyAuto = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.feedbackId);
        dest.writeString(this.content);
        dest.writeString(this.feedbackType);
        dest.writeString(this.backTime);
        dest.writeString(this.backPartyId);
        dest.writeString(this.backUserName);
        dest.writeString(this.replyPartyId);
        dest.writeString(this.replyUserName);
        // This must stay last to mirror readInt at the end of the Parcel constructor.
        dest.writeInt(this.replyAuto);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getBackPartyId() {
        return backPartyId;
    }

    public void setBackPartyId(String backPartyId) {
        this.backPartyId = backPartyId;
    }

    public String getBackUserName() {
        return backUserName;
    }

    public void setBackUserName(String backUserName) {
        this.backUserName = backUserName;
    }

    public String getReplyPartyId() {
        return replyPartyId;
    }

    public void setReplyPartyId(String replyPartyId) {
        this.replyPartyId = replyPartyId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public int getReplyAuto() {
        return replyAuto;
    }

    public void setReplyAuto(int replyAuto) {
        this.replyAuto = replyAuto;
    }

    /**
     * Android reads this static field by name. createFromParcel wraps the protected constructor,
     * and newArray only allocates a null-filled array.
     */
    public static final Parcelable.Creator<FeedbackBean> CREATOR = new Parcelable.Creator<FeedbackBean>() {
        @Override
        public FeedbackBean createFromParcel(Parcel source) {
            return new FeedbackBean(source);
        }

        @Override
        public FeedbackBean[] newArray(int size) {
            return new FeedbackBean[size];
        }
    };
}
