/*
 * Models one product line of a sale in the "productSales" collection, linking a product, client,
 * sale and optional discount. Their paths are excluded from Firestore mapping, while the
 * DocumentReference fields are not excluded. The secondary constructor takes references and
 * derives the paths from them. Parceling nests the product and client behind presence flags, and
 * ProductSaleCreator mirrors that exact write order.
 */
package app.model.sale

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Exclude
import java.util.Date

data class ProductSaleFirestore(
		@get:Exclude
		var productPath: String? = null,
		var product: ProductFirestore? = null,
		var amount: Int = 0,
		@get:Exclude
		var clientPath: String? = null,
		var client: Client? = null,
		@get:Exclude
		var salePath: String? = null,
		var total: Double = 0.0,
		var gain: Double = 0.0,
		var saleDate: Date? = null,
		@get:Exclude
		var discountPath: String? = null,
		@get:Exclude
		override var documentPath: String? = null
) : Document() {

	/**
	 * Set only by the secondary constructor. The primary constructor and unparceling leave all
	 * four references null, even when the matching paths are present.
	 */
	var productRef: DocumentReference? = null

	var clientRef: DocumentReference? = null

	var saleRef: DocumentReference? = null

	var discountRef: DocumentReference? = null

	/**
	 * Fills each path from its reference, so an object built this way has both forms. A null
	 * discountRef gives a null discountPath.
	 */
	constructor(
			productRef: DocumentReference,
			product: ProductFirestore? = null,
			amount: Int = 0,
			clientRef: DocumentReference,
			client: Client? = null,
			saleRef: DocumentReference,
			total: Double = 0.0,
			gain: Double = 0.0,
			saleDate: Date? = null,
			discountRef: DocumentReference?
	) : this(
			productRef.path,
			product,
			amount,
			clientRef.path,
			client,
			saleRef.path,
			total,
			gain,
			saleDate,
			discountRef?.path
	) {
		this.productRef = productRef
		this.clientRef = clientRef
		this.saleRef = saleRef
		this.discountRef = discountRef
	}

	/**
	 * Total is recomputed from the whole new amount rather than incremented. For example, amount 2
	 * plus 3 at salePrice 4.0 gives total 20.0. The gain value is left unchanged.
	 */
	fun addAmount(addedAmount: Int, product: ProductFirestore) {
		amount += addedAmount
		total = amount.toDouble() * product.salePrice
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeString(productPath)
			// A 1 or 0 flag comes before the nested product so the reader knows whether product
			// fields follow.
			product?.let {
				writeInt(1)
				it.writeToParcel(this, 0)
			} ?: writeInt(0)
			writeInt(amount)
			writeString(clientPath)
			client?.let {
				writeInt(1)
				it.writeToParcel(this, 0)
			} ?: writeInt(0)
			writeString(salePath)
			writeDouble(total)
			writeDouble(gain)
			// The date is written as a Serializable, which allows null, and it is cast back to
			// Date? on read.
			writeSerializable(saleDate)
			writeString(discountPath)
			writeString(documentPath)
		}
	}

	companion object {
		const val COLLECTION_NAME = "productSales"

		@JvmField
		val CREATOR: Parcelable.Creator<ProductSaleFirestore> = ProductSaleCreator()
	}

	class ProductSaleCreator : Parcelable.Creator<ProductSaleFirestore> {
		override fun createFromParcel(parcel: Parcel): ProductSaleFirestore {
			// Each presence flag is read before deciding whether to parse a nested object, keeping
			// the read position aligned with writeToParcel.
			return ProductSaleFirestore(
					parcel.readString(),
					if (parcel.readInt() != 0) ProductFirestore.CREATOR.createFromParcel(parcel) else null,
					parcel.readInt(),
					parcel.readString(),
					if (parcel.readInt() != 0) Client.CREATOR.createFromParcel(parcel) else null,
					parcel.readString(),
					parcel.readDouble(),
					parcel.readDouble(),
					parcel.readSerializable() as Date?,
					parcel.readString(),
					parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<ProductSaleFirestore?> {
			return arrayOfNulls(size)
		}
	}

}
