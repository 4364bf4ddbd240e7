/*
 * Holds a service sale record that Firestore maps through its getters and that can also be written
 * to an Android Parcel. Path strings for the linked service, client, sale and discount, and the
 * document's own path, are excluded from Firestore. The secondary constructor derives those paths
 * from DocumentReferences and keeps the references as well. writeToParcel and createFromParcel
 * must handle fields in the same order. References are never parceled, so they are null after a
 * round trip.
 */
package app.model.sale

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import java.util.Date

/**
 * Lets Firestore skip stored fields that have no matching property here.
 */
@IgnoreExtraProperties
data class ServiceSaleFirestore(
    @get:Exclude var servicePath: String? = null,
    var service: ServiceFirestore? = null,
    @get:Exclude var clientPath: String? = null,
    var client: Client? = null,
    @get:Exclude var salePath: String? = null,
    var total: Double = 0.0,
    var gain: Double = 0.0,
    var saleDate: Date? = null,
    @get:Exclude var discountPath : String? = null,
    @get:Exclude override var documentPath: String? = null
) : Document() {


    /**
     * These references live only in memory: Firestore excludes them and writeToParcel does not
     * write them.
     */
    @Exclude
    var serviceRef: DocumentReference? = null

    @Exclude
    var clientRef: DocumentReference? = null

    @Exclude
    var saleRef: DocumentReference? = null

    @Exclude
    var discountRef: DocumentReference? = null

    /**
     * Each path comes from its reference's path, so a null discountRef gives a null discountPath,
     * and documentPath stays null.
     */
    constructor(
        serviceRef: DocumentReference,
        service: ServiceFirestore? = null,
        clientRef: DocumentReference,
        client: Client? = null,
        saleRef: DocumentReference,
        total: Double = 0.0,
        gain: Double = 0.0,
        saleDate: Date? = null,
        discountRef: DocumentReference? = null
    ) : this(
        serviceRef.path,
        service,
        clientRef.path,
        client,
        saleRef.path,
        total,
        gain,
        saleDate,
        discountRef?.path
    ) {
        // Assigned after delegation because the primary constructor accepts only path strings.
        this.serviceRef = serviceRef
        this.clientRef = clientRef
        this.saleRef = saleRef
        this.discountRef = discountRef
    }


    /**
     * The write order is servicePath, a service flag with its body, clientPath, a client flag with
     * its body, then salePath, total, gain, saleDate, discountPath and documentPath.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(servicePath)
        // nested parcelables are written behind a presence flag
        val service = this.service
        if (service != null) {
            parcel.writeInt(1)
            service.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(clientPath)
        val client = this.client
        if (client != null) {
            parcel.writeInt(1)
            client.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(salePath)
        parcel.writeDouble(total)
        parcel.writeDouble(gain)
        // Writing the date as Serializable allows null, and readSerializable restores it.
        parcel.writeSerializable(saleDate)
        parcel.writeString(discountPath)
        parcel.writeString(documentPath)

    }

    class ParcelCreator : Parcelable.Creator<ServiceSaleFirestore> {
        override fun newArray(size: Int): Array<ServiceSaleFirestore?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads in exactly the write order. A zero flag gives a null nested object, and any other
         * flag reads the body through that type's CREATOR.
         */
        override fun createFromParcel(`in`: Parcel): ServiceSaleFirestore {
            return ServiceSaleFirestore(
                `in`.readString(),
                if (`in`.readInt() != 0) ServiceFirestore.CREATOR.createFromParcel(`in`) else null,
                `in`.readString(),
                if (`in`.readInt() != 0) Client.CREATOR.createFromParcel(`in`) else null,
                `in`.readString(),
                `in`.readDouble(),
                `in`.readDouble(),
                `in`.readSerializable() as Date?,
                `in`.readString(),
                `in`.readString()
            )
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR = ParcelCreator()

        const val COLLECTION_NAME = "serviceSales"
    }
}
