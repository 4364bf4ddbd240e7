/*
 * Defines a product record kept in the Firestore "products" collection, whose discount and
 * document paths are left out of Firestore mapping through getter exclusion. A discount reference
 * is built from the discount path when the object is constructed. The product can be wrapped for
 * search, and it can be moved through an Android Parcel. Parceling writes fields in a fixed order,
 * and ProductCreator reads them back positionally into the primary constructor.
 */
package app.model.sale

import android.os.Parcel
import android.os.Parcelable
import app.catalog.SearchableObject
import app.data.switchmap.toDocumentRef
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Exclude

data class ProductFirestore(
        var name: String? = "",
        var salePrice: Double = 0.0,
        var stock: Int = 0,
        var costPrice: Double = 0.0,
        var image: String? = null,
        var description: String? = null,
        @get:Exclude
        var discountPath: String? = null,
        @get:Exclude
        override var documentPath: String? = null
) : Document(), Parcelable {

    /**
     * Computed once from discountPath when the object is built, so assigning discountPath later
     * leaves this reference unchanged. It has no Exclude annotation, so Firestore maps it while
     * discountPath is skipped.
     */
    var discountRef: DocumentReference? = discountPath?.toDocumentRef()

    /**
     * Wraps this product in a SearchableObject, with the whole object kept as document.
     */
    fun toSearchableObject(): SearchableObject {
        val searchableObject = SearchableObject()
        // The product instance itself is stored, not a copy, so later changes made through the
        // search result reach this same object.
        searchableObject.document = this
        searchableObject.documentPath = documentPath
        searchableObject.type = 188
        searchableObject.name = name
        searchableObject.image = image
        searchableObject.description = description
        return searchableObject
    }

    /**
     * Field order here must match the argument order that ProductCreator reads. discountRef is not
     * written; the constructor recomputes it from discountPath when the product is unparceled.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(name)
            writeDouble(salePrice)
            writeInt(stock)
            writeDouble(costPrice)
            writeString(image)
            writeString(description)
            writeString(discountPath)
            writeString(documentPath)
        }
    }

    companion object {

        const val COLLECTION_NAME = "products"

        @JvmField
        val CREATOR: Parcelable.Creator<ProductFirestore> = ProductCreator()

    }

    enum class ProductSortOrder {
        Name, NameDescending,
        Stock, StockDescending,
        Price, PriceDescending
    }

    class ProductCreator : Parcelable.Creator<ProductFirestore> {
        override fun createFromParcel(parcel: Parcel): ProductFirestore {
            // Reads values in the exact order writeToParcel wrote them and passes them
            // positionally, so reordering either side shifts every later field.
            return ProductFirestore(
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ProductFirestore?> {
            return arrayOfNulls(size)
        }

    }
}
