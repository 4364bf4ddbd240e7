/*
 * Single-method callback through which the services return their results.
 */
package app.firestore.services

interface ResultCallback<T> {

    fun onResult(result: T)
}
