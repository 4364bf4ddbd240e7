package app.util

// Logging is disabled: messages are dropped.
fun log(tag: String? = "DEBUG", msg: String) {
}
