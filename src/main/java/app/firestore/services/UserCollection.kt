/*
 * Reads user documents from the users collection.
 */
package app.firestore.services

import app.model.sale.UserFirestore
import app.data.switchmap.toDocumentRef
import com.google.firebase.auth.FirebaseAuth

object UserCollection : BaseService<UserFirestore>("users", UserFirestore::class.java) {

    override fun collectionReference() = firestore.collection(firebaseCollection)

    /**
     * Builds the path users/uid from the signed-in FirebaseAuth user and fetches that document.
     * When no user is signed in, uid is null and the path contains the text null.
     */
    suspend fun getCurrentUser() =
        getByRef(
            "$firebaseCollection/${FirebaseAuth.getInstance().uid}".toDocumentRef()
        )
}
