package app.core.analytics

/**
 * Keeps the search screens that are open as listeners; nothing is sent to them.
 */
class SearchManager private constructor() {

    private val listeners = mutableSetOf<Any>()

    fun addListener(listener: Any) {
        listeners.add(listener)
    }

    fun removeListener(listener: Any) {
        listeners.remove(listener)
    }

    companion object {
        private val instance = SearchManager()

        fun getInstance(): SearchManager = instance
    }
}
