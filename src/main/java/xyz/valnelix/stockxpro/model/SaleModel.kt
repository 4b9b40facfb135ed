/*
 * Holds fifteen fields describing a product size, a quantity, prices and date parts, and lets
 * Android pass the object between components by flattening it into a Parcel. writeToParcel writes
 * every constructor field in declaration order, and CREATOR rebuilds the object by reading the
 * same sequence. Any field added, removed or reordered must change in both places, or later reads
 * will pick up the wrong bytes.
 */
package xyz.valnelix.stockxpro.model

import android.os.Parcel
import android.os.Parcelable

data class SaleModel(
    val productName: String,
    val productId: String,
    val size: String,
    val sizeId: Long,
    var quantity: Long,
    val fixedPrice: Double,
    val wholesale: Double,
    var allFixedPrice: Double,
    var allProfitMargin: Double,
    var _id: String = "",
    var timestamp: String = "",
    var year: Int = 0,
    var month: Int = 0,
    var week: Int = 0,
    var day: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productName)
        parcel.writeString(productId)
        parcel.writeString(size)
        parcel.writeLong(sizeId)
        parcel.writeLong(quantity)
        parcel.writeDouble(fixedPrice)
        parcel.writeDouble(wholesale)
        parcel.writeDouble(allFixedPrice)
        parcel.writeDouble(allProfitMargin)
        // The defaulted _id and timestamp are written even when left at their defaults, so the
        // reader always finds both strings in place.
        parcel.writeString(_id)
        parcel.writeString(timestamp)
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeInt(week)
        parcel.writeInt(day)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through a static field named CREATOR, which this companion's name
     * supplies.
     */
    companion object CREATOR : Parcelable.Creator<SaleModel> {
        override fun createFromParcel(parcel: Parcel): SaleModel {
            // Reads fields in the same order writeToParcel wrote them
            return SaleModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * Used by the framework when it unparcels arrays of this type; the slots start as null.
         */
        override fun newArray(size: Int): Array<SaleModel?> {
            return arrayOfNulls(size)
        }
    }
}
