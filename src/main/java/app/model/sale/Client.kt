package app.model.sale

import android.os.Parcel
import android.os.Parcelable
import app.catalog.ResponseInfo
import com.google.firebase.firestore.Exclude

data class ClientFirestore(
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
        val CREATOR : Parcelable.Creator<ClientFirestore?> = object : Parcelable.Creator<ClientFirestore?> {
            // Reads must follow the write order in writeToParcel: name, image, email, description,
            // phone, path. Name is never written as null, so the non-null assertion holds for
            // parcels written here.
            override fun createFromParcel(parcel: Parcel): ClientFirestore? {
                return ClientFirestore(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ClientFirestore?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The path goes into legacyMessage and the client itself into template, so a search result can
     * lead back to this document.
     */
    fun toSearchableObject() = ResponseInfo().also {
        it.legacyMessage = documentPath
        it.template = this@ClientFirestore
        it.detail = name
        it.code = 351
        it.message = image
        it.reference = description
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(email)
        parcel.writeString(description)
        parcel.writeString(phone)
        parcel.writeString(documentPath)
    }
}
