/*
 * Reads the signed-in state from FirebaseAuth's current user; each value is null when nobody is
 * signed in.
 */
package app.util

import com.google.firebase.auth.FirebaseAuth

fun isLoggedIn(): Boolean {
    return userEmail != null
}

val userId: String?
    get() = FirebaseAuth.getInstance().currentUser?.email

val userEmail: String?
    get() = FirebaseAuth.getInstance().currentUser?.uid
