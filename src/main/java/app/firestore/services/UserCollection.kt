package app.firestore.services

import app.model.sale.UserFirestore
import com.app.firestore.remote.switchmap.toDocumentRef
import com.google.firebase.auth.FirebaseAuth

object UserCollection : BaseService<UserFirestore>("users", UserFirestore::class.java) {

    override fun collectionReference2() = firestore.collection(firebaseCollection)

    /**
     * Reads users/<uid> for the signed-in user; when nobody is signed in, uid is null and the path
     * ends in "null".
     */
    suspend fun getCurrentUser() =
        getByReferenceAsync(
            "$firebaseCollection/${FirebaseAuth.getInstance().uid}".toDocumentRef()
        )
}
