/*
 * Describes a user record that stores its subscription state as an integer code; new records
 * default to the inactive code.
 */
package app.model.sale

import app.util.userId
import com.google.firebase.firestore.Exclude
import java.util.Date

data class UserFirestore(
    var email: String? = userId,
    var migrated: Boolean = false,
    var subscriptionStatus: Int = SubscriptionStatus.DISACTIVE.status,
    var expirationDate: Date? = null,
) : Document() {

    /**
     * Derived from the stored code and excluded from Firestore, so it is never written.
     */
    @get:Exclude
    val isActive
        get() = this.subscriptionStatus == SubscriptionStatus.ACTIVE.status

    companion object {
        const val COLLECTION_NAME = "users"
    }

}
