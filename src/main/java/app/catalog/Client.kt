package app.catalog

import app.data.db.Md5Hasher
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/**
 * The default id is the MD5 of a random UUID, so clients made within the same second get
 * different ids; createdAt reads the clock.
 */
data class Client(
    var id: String = Md5Hasher.md5(UUID.randomUUID().toString()),
    var isActive: Boolean = false,
    var isSynced: Boolean = false,
    var createdAt: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()),
    var updatedAt: String? = null,
    var name: String? = null,
    var image: String? = null,
    var email: String? = null,
    var description: String? = null,
    var phone: String? = null
) : Serializable
