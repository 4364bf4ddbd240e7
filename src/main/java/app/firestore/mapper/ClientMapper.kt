package app.firestore.mapper

import android.content.Context
import app.catalog.Client
import app.data.db.DatabaseHelper
import app.db.repository.ClientRepository
import app.model.sale.Client as ClientFirestore
import app.firestore.services.ClientService

class ClientMapper(private val context: Context) : EntityMapper<Client, ClientFirestore>() {
    override fun getSource() = ClientRepository(DatabaseHelper(context))
    /**
     * The document id comes from the local client id, so one client document per local client.
     */
    override fun getDocumentReference(from: Client) =
        ClientService.getDocumentReference(from.id)

    override fun toModel(from: Client) = ClientFirestore(
        name = from.name!!,
        image = from.image,
        email = from.email,
        description = from.description,
        phone = from.phone
    )
}
