/*
 * Carries one product's prices, stock and sales totals between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order and createFromParcel reads them back in that
 * same order, so the two must change together.
 */
package xyz.valnelix.stockxpro.model

import android.os.Parcel
import android.os.Parcelable

data class ProductModel(
    val _id: Long?,
    var id: String,
    val timestamp: String?,
    val year: Int,
    var name: String?,
    var wholesale: Double,
    var retail: Double,
    var description: String? = "",
    var allMoneyGain: Double = 0.0,
    var allProfitMargin: Double = 0.0,
    var quantity: Long = 0,
    var allSold: Long = 0) : Parcelable {

    /**
     * Android looks up this companion by the name CREATOR to rebuild single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<ProductModel> {
        override fun createFromParcel(parcel: Parcel): ProductModel {
            // Values are read in constructor order, and a leading int of 0 means _id was null
            // while any other value means a long follows.
            return ProductModel(
                if (parcel.readInt() == 0) null
                else parcel.readLong(),
                parcel.readString()!!,
                parcel.readString(), parcel.readInt(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readLong())
        }

        override fun newArray(size: Int): Array<ProductModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An int flag records whether _id exists because writeLong has no null form, so an _id of
        // 5 writes 1 and then 5.
        if (_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(_id)
        }
        parcel.writeString(id)
        parcel.writeString(timestamp)
        parcel.writeInt(year)
        parcel.writeString(name)
        parcel.writeDouble(wholesale)
        parcel.writeDouble(retail)
        parcel.writeString(description)
        parcel.writeDouble(allMoneyGain)
        parcel.writeDouble(allProfitMargin)
        parcel.writeLong(quantity)
        parcel.writeLong(allSold)
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }
}
