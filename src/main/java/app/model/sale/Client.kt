/*
 * A client record stored in the "clients" collection that can be passed between Android components
 * as a Parcelable and shown as a search entry. Its document path belongs to the object but is
 * excluded from the fields Firestore writes. The Parcel writer and reader must handle the six
 * strings in the same order, or the fields get swapped when the client is rebuilt.
 */
package app.model.sale

import android.os.Parcel
import android.os.Parcelable
import app.catalog.SearchableObject
import com.google.firebase.firestore.Exclude

data class Client(
    var name: String = "",
    var image: String? = null,
    var email: String? = null,
    var description: String? = null,
    var phone: String? = null,
    @get:Exclude override var documentPath: String? = null
) : Document(), Parcelable {

    companion object {
        const val COLLECTION_NAME = "clients"

        @JvmField
        val CREATOR : Parcelable.Creator<Client?> = object : Parcelable.Creator<Client?> {
            override fun createFromParcel(parcel: Parcel): Client? {
                // The reads follow writeToParcel exactly: name, image, email, description, phone,
                // documentPath. The name can be forced non-null because it is written from a
                // non-null String.
                return Client(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Client?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The path goes into documentPath and the client itself into document, so a search result can
     * lead back to this document.
     */
    fun toSearchableObject() = SearchableObject().also {
        it.documentPath = documentPath
        it.document = this@Client
        it.name = name
        // The type code is passed on as given.
        it.type = 351
        it.image = image
        it.description = description
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(email)
        parcel.writeString(description)
        parcel.writeString(phone)
        // The path is written last so it lines up with the last constructor argument in
        // createFromParcel.
        parcel.writeString(documentPath)
    }
}
