/*
 * Carries one operation record as five nullable strings and implements Parcelable so it can be
 * written into a Parcel and rebuilt from one.
 */
package com.jc.htqd.tripartite_zone.bean

import android.os.Parcel
import android.os.Parcelable

// 操作记录
data class RemarksBos(
    val applyId: String?,
    val createTime: String?,
    val id: String?,
    val userName: String?,
    val remark: String?
): Parcelable {

    /**
     * Parcel values are read back by position, so this write order must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applyId)
        parcel.writeString(createTime)
        parcel.writeString(id)
        parcel.writeString(userName)
        parcel.writeString(remark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RemarksBos> {
        /**
         * Reads the five strings in the order writeToParcel wrote them and passes them to the
         * constructor in that same order.
         */
        override fun createFromParcel(parcel: Parcel): RemarksBos {
            return RemarksBos(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RemarksBos?> {
            return arrayOfNulls(size)
        }
    }
}
