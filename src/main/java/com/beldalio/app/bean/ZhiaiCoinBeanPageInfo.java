/*
 * Page of coin account data that adds an available balance, a total count and a list of detail
 * entries to the fields of BasePageInfoBean, and passes it between components as a Parcelable. The
 * parent writes and reads its own fields first, then this class appends its three in a fixed
 * order.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

//智爱币分页数据
public class ZhiaiCoinBeanPageInfo extends BasePageInfoBean implements
		Parcelable {
	private BigDecimal availablePoints;
	
	private int totalCount;
	
	private ArrayList<ZhiaiCoinDetailBean> pointsList;
	
	public BigDecimal getAvailablePoints() {
		return availablePoints;
	}

	public void setAvailablePoints(BigDecimal availablePoints) {
		this.availablePoints = availablePoints;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public ArrayList<ZhiaiCoinDetailBean> getPointsList() {
		return pointsList;
	}

	public void setPointsList(ArrayList<ZhiaiCoinDetailBean> pointsList) {
		this.pointsList = pointsList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Parent fields go first because the Parcel constructor calls super(in) before its own
		// reads; the three writes below must stay in the same order as the three reads there.
		super.writeToParcel(out, flags);
		out.writeSerializable(availablePoints);
		out.writeInt(totalCount);
		out.writeTypedList(pointsList);
	}

	public static final Parcelable.Creator<ZhiaiCoinBeanPageInfo> CREATOR = new Parcelable.Creator<ZhiaiCoinBeanPageInfo>() {
		@Override
		public ZhiaiCoinBeanPageInfo createFromParcel(Parcel in) {
			return new ZhiaiCoinBeanPageInfo(in);
		}

		@Override
		public ZhiaiCoinBeanPageInfo[] newArray(int size) {
			return new ZhiaiCoinBeanPageInfo[size];
		}
	};

	public ZhiaiCoinBeanPageInfo() {
	}
	
	protected ZhiaiCoinBeanPageInfo(Parcel in) {
		super(in);
		availablePoints = (BigDecimal) in.readSerializable();
		totalCount = in.readInt();
		pointsList = in.createTypedArrayList(ZhiaiCoinDetailBean.CREATOR);
	}
}
