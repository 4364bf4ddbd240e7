package app.firestore.mapper

import android.content.Context
import com.app.catalog.LedgerAccount
import app.data.db.DatabaseHelper
import app.db.repository.ClientRepository
import com.app.firestore.remote.model.Client
import app.firestore.services.ClientService

class ClientMapper(private val context: Context) : EntityMapper<LedgerAccount, Client>() {
    override fun getSource() = ClientRepository(DatabaseHelper(context))
    /**
     * The document id comes from clientId, so one client document per local client id.
     */
    override fun getDocumentReference(from: LedgerAccount) =
        ClientService.getDocumentReference(from.clientId)

    override fun toModel(from: LedgerAccount) = Client(
        name = from.name!!,
        photoUri = from.image,
        email = from.email,
        description = from.description,
        phone = from.phone
    )
}
