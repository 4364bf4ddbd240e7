/*
 * Shared Firestore create, read, update and delete logic for items of type T, where each item's
 * documentPath links it to its stored document. Subclasses supply only collectionReference().
 * Every read sets documentPath, so a later save or removeItem call reaches the same document. Live
 * listeners store their registrations in two fields, which the stop methods remove.
 */
package app.firestore.services

import app.data.switchmap.toDocumentRef
import app.model.sale.Document
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class AbstractFirestoreService<T : Document> {

    /**
     * Holds only the latest observeCollection listener; a second call replaces it, so
     * stopListening removes just the newest one.
     */
    private var registration: ListenerRegistration? = null

    private var queryRegistration: ListenerRegistration? = null

    abstract fun collectionReference(): CollectionReference

    init {
        FirebaseAuth.getInstance().uid
    }

    val newDocumentReference: DocumentReference
        get() = documentReference()

    private fun newDocumentId(): String {
        return collectionReference().document().id
    }

    val firestore: FirebaseFirestore
        get() = FirebaseFirestore.getInstance()

    open fun removeItem(item: T) {
        item.documentPath?.toDocumentRef()?.delete()
    }

    open fun stopListening(): Unit? {
        return registration?.remove()
    }

    open fun stopQueryListening(): Unit? {
        return queryRegistration?.remove()
    }

    /**
     * The default id is generated on each call, so calling with no argument points at a new
     * document each time.
     */
    fun documentReference(id: String = newDocumentId()): DocumentReference {
        return collectionReference().document(id)
    }

    /**
     * An item whose path resolves overwrites that document. Any other item, such as one with a
     * null path, is merged into a new auto-id document. Failures are only printed. The new id is
     * not written back to the item.
     */
    open fun save(item: T) {
        val documentPath = item.documentPath
        if (documentPath != null) {
            val task = documentPath.toDocumentRef()?.set(item)
            if (task != null && task.addOnFailureListener { it.printStackTrace() } != null) {
                return
            }
        }
        // Items without a resolvable reference are merged into a new document
        documentReference().set(item, SetOptions.merge()).addOnFailureListener { exception -> exception.printStackTrace() }
    }

    open fun saveInBatch(item: T, writeBatch: WriteBatch) {
        val documentPath = item.documentPath
        if (documentPath != null) {
            writeBatch.set(documentPath.toDocumentRef(), item)
            return
        }
        writeBatch.set(documentReference(), item)
    }

    open fun observeCollection(callback: ResultCallback<List<T>>, valueType: Class<T>) {
        // A null snapshot, as on a listener error, is delivered as an empty list, and the error is
        // not passed on.
        registration = collectionReference().addSnapshotListener(EventListener<QuerySnapshot> { value, error -> callback.onResult(if (value == null) emptyList() else toItems(value, valueType)) })
    }

    open fun observeQuery(callback: ResultCallback<List<T>>, query: Query, valueType: Class<T>) {
        queryRegistration = query.addSnapshotListener(EventListener<QuerySnapshot> { value, error -> callback.onResult(if (value == null) emptyList() else toItems(value, valueType)) })
    }

    /**
     * Skips snapshots that do not exist or fail to convert. Each path is rebuilt from this
     * service's collection plus the snapshot id, not taken from the snapshot's own reference.
     */
    private fun toItems(value: QuerySnapshot, valueType: Class<T>): List<T> {
        val items = ArrayList<T>()
        for (documentSnapshot in value.documents) {
            if (documentSnapshot.exists()) {
                val item = documentSnapshot.toObject(valueType)
                if (item != null) item.documentPath = documentReference(documentSnapshot.id).path
                if (item != null) items.add(item)
            }
        }
        return items
    }

    /**
     * Calls save once per item, without a batch.
     */
    open fun saveAll(list: List<T>) {
        for (item in list) save(item)
    }

    /**
     * Tasks.await blocks its thread, hence the IO dispatcher. The result is null when the document
     * is missing or does not convert.
     */
    open suspend fun getByReferenceAsync(ref: DocumentReference, valueType: Class<T>) =
        withContext(Dispatchers.IO) {
            val item: T? = Tasks.await(ref.get()).toObject(valueType)
            if (item != null) {
                item.documentPath = ref.path
            }
            item
        }

    open suspend fun queryAsync(query: Query, valueType: Class<T>) = withContext(Dispatchers.IO) {
        toItems(Tasks.await(query.get()), valueType)
    }

    /**
     * Waits for the query result but starts the deletes without waiting for them.
     */
    open suspend fun removeAsync(query: Query) {
        withContext(Dispatchers.IO) {
            for (documentSnapshot in Tasks.await(query.get())) {
                documentSnapshot.reference.delete()
            }
        }
    }


}
