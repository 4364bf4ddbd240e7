package app.model.sale

import android.os.Parcel
import android.os.Parcelable
import app.catalog.ResponseInfo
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
            // Reads must follow the write order in writeToParcel: name, image, email, description,
            // phone, path. Name is never written as null, so the non-null assertion holds for
            // parcels written here.
            override fun createFromParcel(parcel: Parcel): Client? {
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
     * The path goes into legacyMessage and the client itself into template, so a search result can
     * lead back to this document.
     */
    fun toSearchableObject() = ResponseInfo().also {
        it.legacyMessage = documentPath
        it.template = this@Client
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
