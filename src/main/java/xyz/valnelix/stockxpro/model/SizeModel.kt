/*
 * Holds one size of a product with its stock quantity and sold count, and flattens it into a
 * Parcel for Android. The nullable _id is encoded before the other fields, and createFromParcel
 * must decode it first for the remaining fields to line up.
 */
package xyz.valnelix.stockxpro.model

import android.os.Parcel
import android.os.Parcelable

data class SizeModel(
    val _id: Long?,
    var name: String,
    val productId: Long,
    val timestamp: String,
    var quantity: Long,
    var sold: Long = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable id is written as a presence flag followed by the value
        if (_id != null) {
            parcel.writeInt(1)
            parcel.writeLong(_id)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(name)
        parcel.writeLong(productId)
        parcel.writeString(timestamp)
        parcel.writeLong(quantity)
        parcel.writeLong(sold)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SizeModel> {
        override fun createFromParcel(parcel: Parcel): SizeModel {
            // Kotlin evaluates arguments left to right, so the flag and the optional long are read
            // before name.
            return SizeModel(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<SizeModel?> {
            return arrayOfNulls(size)
        }
    }
}
