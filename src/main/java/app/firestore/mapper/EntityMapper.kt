/*
 * Defines the common path for copying local rows into a Firestore WriteBatch. A subclass supplies
 * the repository, the document reference and the model conversion, and writeAll or writeList stage
 * one write per row. The caller owns the batch and must commit it.
 */
package app.firestore.mapper

import app.db.repository.Repository
import app.model.sale.Document
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.WriteBatch

abstract class EntityMapper<From, To : Document> {
    abstract fun getSource(): Repository<From>
    abstract fun getDocumentReference(from: From): DocumentReference
    abstract fun toModel(from: From): To

    fun writeAll(writeBatch: WriteBatch) = writeList(writeBatch, getSource().findAll())
    fun writeList(writeBatch: WriteBatch, list: List<From>) {
        list.forEach {
            val model = toModel(it)
            // A set without options replaces the whole document, so running this again overwrites
            // earlier data instead of merging with it. An empty list stages nothing.
            writeBatch.set(
                getDocumentReference(it),
                model
            )
        }
    }
}
