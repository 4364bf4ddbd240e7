/*
 * Holds a catalog service from the Firestore "services" collection, turns it into a
 * SearchableObject for search results, and parcels it for passing between Android components. The
 * path strings are excluded from Firestore mapping but are written to and read from the parcel in
 * the same fixed order as the constructor parameters.
 */
package app.model.sale

import android.os.Parcel
import android.os.Parcelable
import app.catalog.SearchableObject
import app.data.switchmap.toDocumentRef
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Exclude

data class ServiceFirestore(
    var name: String? = "",
    var salePrice: Double = 0.0,
    var costPrice: Double = 0.0,
    var image: String? = null,
    var description: String? = null,
    @get:Exclude
    var discountPath: String? = null,
    @get:Exclude
    override var documentPath: String? = null
) : Document() {

    /**
     * Computed once from discountPath when the object is built; assigning discountPath later does
     * not refresh it, and it is not parceled.
     */
    var discountRef: DocumentReference? = discountPath?.toDocumentRef()

    /**
     * Maps the service onto a generic search result, carrying the service itself as the document.
     */
    fun toSearchableObject() = SearchableObject().also {
        it.document = this
        it.documentPath = documentPath
        it.type = 452
        it.name = name
        it.image = image
        it.description = description
    }

    companion object {
        const val COLLECTION_NAME = "services"

        @JvmField
        val CREATOR: Parcelable.Creator<ServiceFirestore> = ServiceCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeDouble(salePrice)
        parcel.writeDouble(costPrice)
        parcel.writeString(image)
        parcel.writeString(description)
        parcel.writeString(discountPath)
        parcel.writeString(documentPath)
    }

    class ServiceCreator : Parcelable.Creator<ServiceFirestore> {
        /**
         * Kotlin evaluates the arguments left to right, so each read lines up with the write order
         * in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): ServiceFirestore =
            ServiceFirestore(parcel.readString(), parcel.readDouble(), parcel.readDouble(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<ServiceFirestore?> = arrayOfNulls(size)
    }

}
