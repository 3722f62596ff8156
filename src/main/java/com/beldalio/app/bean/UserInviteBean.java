/*
 * Holds a user's invitation data: totalRevenue and promoteNumber as ints, an invite code and a
 * list of InvitedBean, as a Parcelable. writeToParcel writes the two ints, then the code, then the
 * list, which is not the order the fields are declared in. The Parcel constructor reads them in
 * that same parcel order.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserInviteBean implements Parcelable {
    private int totalRevenue;
    private int promoteNumber;
    /**
     * Unlike the other fields this one is package-private, so classes in this package can reach it
     * directly as well as through getList.
     */
    ArrayList<InvitedBean> list;
    private String inviteCode;

    public int getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(int totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public int getPromoteNumber() {
        return promoteNumber;
    }

    public void setPromoteNumber(int promoteNumber) {
        this.promoteNumber = promoteNumber;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public ArrayList<InvitedBean> getList() {
        return list;
    }

    public void setList(ArrayList<InvitedBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalRevenue);
        dest.writeInt(this.promoteNumber);
        dest.writeString(this.inviteCode);
        // The list is written last, after the invite code, and the constructor reads it last in
        // the same way.
        dest.writeTypedList(this.list);
    }

    public UserInviteBean() {
    }

    protected UserInviteBean(Parcel in) {
        this.totalRevenue = in.readInt();
        this.promoteNumber = in.readInt();
        this.inviteCode = in.readString();
        // InvitedBean.CREATOR rebuilds each entry. A list written as null comes back as null.
        this.list = in.createTypedArrayList(InvitedBean.CREATOR);
    }

    public static final Creator<UserInviteBean> CREATOR = new Creator<UserInviteBean>() {
        @Override
        public UserInviteBean createFromParcel(Parcel source) {
            return new UserInviteBean(source);
        }

        @Override
        public UserInviteBean[] newArray(int size) {
            return new UserInviteBean[size];
        }
    };
}
