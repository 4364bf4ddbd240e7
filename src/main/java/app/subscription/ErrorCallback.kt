package app.subscription

/**
 * Receives the message to show when the billing service fails.
 */
interface ErrorCallback {
    fun onError(message: String)
}
