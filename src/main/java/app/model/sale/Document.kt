/*
 * Base class for Firestore-backed records that holds the document path, excluded from stored
 * fields, and parcels only that path. Subclasses override documentPath and extend the Parcel
 * layout. The reference is built from the path each time it is read, so it follows later changes
 * to the path.
 */
package app.model.sale

import android.os.Parcel
import android.os.Parcelable
import app.data.switchmap.toDocumentRef
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Exclude
import java.io.Serializable
import java.util.Date

open class Document(@get:Exclude open var documentPath: String? = null) : Serializable, Parcelable {

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<Document> = object : Parcelable.Creator<Document> {
            override fun createFromParcel(parcel: Parcel): Document {
                return Document(
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Document?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each call makes a new Timestamp for the current time.
     */
    open fun getUpdatedAt() = Timestamp(Date())

    @get:Exclude
    val documentRef: DocumentReference?
        get() = documentPath?.toDocumentRef()

    override fun describeContents(): Int {
        // Zero means the Parcel carries no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(documentPath)
    }
}
