/*
 * Holds a sale as stored in the Firestore "sales" collection and lets it travel between Android
 * components as a Parcelable. Firestore maps the plain properties, while getters marked
 * @get:Exclude, such as the path strings and discountValue, are left out of that mapping. The
 * secondary constructor takes live DocumentReferences and keeps their path strings, because only
 * the strings, not the references, are written to the parcel. writeToParcel and SaleCreator must
 * stay in lockstep: every field is written and read in one fixed order, and the nested client,
 * discount and line items use their own parcel code.
 */
package app.model.sale

import android.os.Parcel
import android.os.Parcelable
import app.ui.model.DiscountType
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Exclude
import java.util.Date

data class SaleFirestore (
    @get:Exclude
    var clientPath: String? = null,
    var date: Date? = null,
    var status: Int = PaymentStatus.NotPaid.value,
    var total: Double = 0.0,
    var gain: Double = 0.0,
    @get:Exclude
    var discountPath: String? = null,
    var client: Client? = null,
    var discount: Discount? = null,
    val productSales: MutableList<ProductSaleFirestore> = mutableListOf(),
    val serviceSales: MutableList<ServiceSaleFirestore> = mutableListOf(),
    @get:Exclude
    override var documentPath: String? = null
) : Document() {

    /**
     * Not a primary constructor parameter, so it is left out of equals, hashCode and copy and is
     * never parceled; a sale rebuilt by SaleCreator has it null and keeps only clientPath.
     */
    var clientRef: DocumentReference? = null

    var discountRef: DocumentReference? = null

    // Builds a sale from Firestore references, keeping their paths for parceling
    constructor(
        clientRef: DocumentReference,
        date: Date? = null,
        status: Int = PaymentStatus.NotPaid.value,
        total: Double = 0.0,
        gain: Double = 0.0,
        discountRef: DocumentReference? = null,
        client: Client? = null,
        discount: Discount? = null,
        productSales: MutableList<ProductSaleFirestore>,
        serviceSales: MutableList<ServiceSaleFirestore>
    ) : this(clientRef.path, date, status, total, gain, discountRef?.path, client, discount, productSales, serviceSales) {
        this.clientRef = clientRef
        this.discountRef = discountRef
    }

    @get:Exclude
    val discountValue: Double
        get() {
            val discount = discount ?: return 0.0

            // With total 200, a PERCENT discount of quantity 0.1 gives 20 and a MONEY discount of
            // quantity 15 gives 15; any other type code gives 0.
            return when (discount.type) {
                DiscountType.PERCENT.value -> total * discount.quantity
                DiscountType.MONEY.value -> discount.quantity
                else -> 0.0
            }
        }

    @Exclude
    fun getTotalWithDiscountValue(): Double = total - discountValue

    enum class SaleSortOrder {
        Date, DateDescending, Total, TotalDescending
    }

    enum class PaymentStatus(val value: Int) {
        Paid(1), NotPaid(2)
    }

    companion object {
        const val COLLECTION_NAME = "sales"

        @JvmField
        val CREATOR: Parcelable.Creator<SaleFirestore> = SaleCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientPath)
        parcel.writeSerializable(date)
        parcel.writeInt(status)
        parcel.writeDouble(total)
        parcel.writeDouble(gain)
        parcel.writeString(discountPath)
        // Each nullable nested object is preceded by a 1 or 0 presence flag, so the reader knows
        // whether a body follows.
        client?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        discount?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // Each list is written as its size followed by that many entries, and SaleCreator uses the
        // size to know how many entries to read.
        parcel.writeInt(productSales.size)
        productSales.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(serviceSales.size)
        serviceSales.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(documentPath)
    }

    class SaleCreator : Parcelable.Creator<SaleFirestore> {
        override fun createFromParcel(parcel: Parcel): SaleFirestore {
            val clientPath = parcel.readString()
            // Reads follow exactly the order writeToParcel used, and swapping any two would
            // misread every field after them.
            val date = parcel.readSerializable() as Date?
            val status = parcel.readInt()
            val total = parcel.readDouble()
            val gain = parcel.readDouble()
            val discountPath = parcel.readString()
            val client = if (parcel.readInt() != 0) Client.CREATOR.createFromParcel(parcel) else null
            val discount = if (parcel.readInt() != 0) Discount.CREATOR.createFromParcel(parcel) else null
            var productCount = parcel.readInt()
            val productSales = ArrayList<ProductSaleFirestore>(productCount)
            // Counts down to zero, reading one product per pass; a count of zero leaves the list
            // empty.
            while (productCount != 0) {
                productSales.add(ProductSaleFirestore.CREATOR.createFromParcel(parcel))
                productCount--
            }
            var serviceCount = parcel.readInt()
            val serviceSales = ArrayList<ServiceSaleFirestore>(serviceCount)
            while (serviceCount != 0) {
                serviceSales.add(ServiceSaleFirestore.CREATOR.createFromParcel(parcel))
                serviceCount--
            }
            val documentPath = parcel.readString()
            // The primary constructor restores the parceled paths while leaving clientRef and
            // discountRef unset.
            return SaleFirestore(clientPath, date, status, total, gain, discountPath, client, discount,
                productSales, serviceSales, documentPath)
        }

        override fun newArray(size: Int): Array<SaleFirestore?> = arrayOfNulls(size)
    }
}
