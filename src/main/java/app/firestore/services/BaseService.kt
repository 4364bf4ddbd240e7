package app.firestore.services

import app.model.sale.Document
import app.model.sale.UserFirestore
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Query

/**
 * Service bound to one named collection of the signed-in user (users/<uid>/<collectionName>).
 * Items are read and written as the given type.
 */
abstract class BaseService<T : Document>(collectionName: String, val type: Class<T>) : AbstractFirestoreService<T>() {

    val firebaseCollection: String = collectionName

    /**
     * Holds the latest list delivered to loadAll; emptied by clearCache.
     */
    private var cache: List<T>? = null

    override fun collectionReference(): CollectionReference =
        firestore.collection(UserFirestore.COLLECTION_NAME)
            .document("${FirebaseAuth.getInstance().uid}")
            .collection(firebaseCollection)

    fun getDocumentReference(id: String): DocumentReference = documentReference(id)

    fun newDocument(): DocumentReference = documentReference()

    open fun add(item: T) {
        save(item)
    }

    open fun remove(item: T) {
        removeItem(item)
    }

    suspend fun queryItems(query: Query): List<T> = queryAsync(query, type)

    suspend fun getByRef(ref: DocumentReference): T? = getByReferenceAsync(ref, type)

    fun observeQueryList(query: Query, callback: ResultCallback<List<T>?>) {
        observeQuery(object : ResultCallback<List<T>> {
            override fun onResult(result: List<T>) {
                callback.onResult(result)
            }
        }, query, type)
    }

    /**
     * Keeps listening to the whole collection; every change is delivered again and cached.
     */
    fun loadAll(callback: ResultCallback<List<T>?>) {
        observeCollection(object : ResultCallback<List<T>> {
            override fun onResult(result: List<T>) {
                cache = result
                callback.onResult(result)
            }
        }, type)
    }

    fun clearCache() {
        cache = null
    }
}
