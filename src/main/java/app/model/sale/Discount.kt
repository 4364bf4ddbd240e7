/*
 * A discount record stored in the "discounts" collection that is parceled field by field and can
 * be shown as a search entry. Its type defaults to the PERCENT value, and its path is excluded
 * from the fields Firestore writes. Reads in CREATOR must stay in the same order and use the same
 * types as writeToParcel.
 */
package app.model.sale

import android.os.Parcel
import android.os.Parcelable
import app.catalog.SearchableObject
import app.ui.model.DiscountType
import com.google.firebase.firestore.Exclude

data class Discount(
    var name: String? = "",
    var type: Int = DiscountType.PERCENT.getValue(),
    var quantity: Double = 0.0,
    @get:Exclude override var documentPath: String? = null,
) : Document(), Parcelable {

    companion object {
        const val COLLECTION_NAME = "discounts"

        @JvmField
        val CREATOR : Parcelable.Creator<Discount?> = object : Parcelable.Creator<Discount?> {
            override fun createFromParcel(parcel: Parcel): Discount? {
                // Order and types match writeToParcel: a string, an int, a double, then a string.
                return Discount(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Discount?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun toSearchableObject() = SearchableObject().also {
        it.document = this
        it.documentPath = documentPath
        it.type = 306
        it.name = name
        // The two values are joined with no separator, e.g. name "Promo" with quantity 10.0 gives
        // "Promo10.0".
        it.description = name + quantity
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(type)
        parcel.writeDouble(quantity)
        parcel.writeString(documentPath)
    }
}
