/*
 * Turns a slash-separated Firestore path string into a document reference on the default Firestore
 * instance.
 */
package app.data.switchmap

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore

fun String.toDocumentRef(): DocumentReference = FirebaseFirestore.getInstance().document(this)
