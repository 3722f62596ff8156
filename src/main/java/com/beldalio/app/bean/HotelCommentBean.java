/*
 * Holds one hotel comment: the author, a float rating, the date text, the comment and reply texts,
 * and a list of pictures. It can be sent through a Parcel. The pictures go as a typed list of the
 * nested ImageUrl type, which has its own CREATOR, so the outer read and write must keep the same
 * field order, with the list last.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Hotel comment (JSON list commentList); username is a phone number, commentDate the time in
 * milliseconds as text, imgList the comment's pictures.
 */
public class HotelCommentBean implements Parcelable {
    private String username;
    private float commentLevel;
    private String commentDate;
    private String commentContent;
    private String replyContent;
    private ArrayList<ImageUrl> imgList;

    public HotelCommentBean() {
    }

    protected HotelCommentBean(Parcel in) {
        this.username = in.readString();
        // The rating is a float on both sides. Reading it with another Parcel method would throw
        // off every field after it.
        this.commentLevel = in.readFloat();
        this.commentDate = in.readString();
        this.commentContent = in.readString();
        this.replyContent = in.readString();
        // The picture list is rebuilt through ImageUrl's CREATOR. A list written as null comes
        // back as null, so readers must handle a comment with no picture list.
        this.imgList = in.createTypedArrayList(ImageUrl.CREATOR);
    }

    public String getUsername() {
        return username;
    }

    public float getCommentLevel() {
        return commentLevel;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public ArrayList<ImageUrl> getImgList() {
        return imgList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is username, rating, date, content, reply, pictures. It must match the Parcel
        // constructor exactly.
        dest.writeString(this.username);
        dest.writeFloat(this.commentLevel);
        dest.writeString(this.commentDate);
        dest.writeString(this.commentContent);
        dest.writeString(this.replyContent);
        dest.writeTypedList(this.imgList);
    }

    /**
     * Rebuilds a comment, including its picture list, from a Parcel.
     */
    public static final Parcelable.Creator<HotelCommentBean> CREATOR = new Parcelable.Creator<HotelCommentBean>() {
        @Override
        public HotelCommentBean createFromParcel(Parcel source) {
            return new HotelCommentBean(source);
        }

        @Override
        public HotelCommentBean[] newArray(int size) {
            return new HotelCommentBean[size];
        }
    };

    /**
     * One picture of a comment.
     */
    public static class ImageUrl implements Parcelable {
        /**
         * This single string is all a picture carries through a Parcel.
         */
        private String imgUrl;

        public ImageUrl() {
        }

        protected ImageUrl(Parcel in) {
            this.imgUrl = in.readString();
        }

        public String getImgUrl() {
            return imgUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.imgUrl);
        }

        /**
         * HotelCommentBean passes this to createTypedArrayList to rebuild each picture.
         */
        public static final Parcelable.Creator<ImageUrl> CREATOR = new Parcelable.Creator<ImageUrl>() {
            @Override
            public ImageUrl createFromParcel(Parcel source) {
                return new ImageUrl(source);
            }

            @Override
            public ImageUrl[] newArray(int size) {
                return new ImageUrl[size];
            }
        };
    }
}
