package app.data.switchmap

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore

fun String.toDocumentReference(): DocumentReference = FirebaseFirestore.getInstance().document(this)
