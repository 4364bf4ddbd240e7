/*
 * Copies the local SQLite data into Firestore as soon as an instance is built, and reports the
 * outcome through the onSuccess, onError and onProgress callbacks. The init block uses a count of
 * the local database to pick one of two paths. migrateBatch writes every table into one Firestore
 * batch. migrateComplex runs a coroutine that takes the tables in a fixed order, reads each one in
 * full from its repository and commits it in chunks of migrationThreshold items. Both paths end by
 * saving a UserFirestore record marked as migrated for the signed-in user, then call onSuccess.
 */
package app.migration

import android.content.Context
import app.data.db.DatabaseHelper
import app.db.repository.ClientRepository
import app.db.repository.DiscountRepository
import app.db.repository.ProductRepository
import app.db.repository.ProductSaleRepository
import app.db.repository.SaleRepository
import app.db.repository.ServiceRepository
import app.db.repository.ServiceSaleRepository
import app.firestore.mapper.ClientMapper
import app.firestore.mapper.DiscountMapper
import app.firestore.mapper.ProductMapper
import app.firestore.mapper.ProductSaleMapper
import app.firestore.mapper.SaleMapper
import app.firestore.mapper.ServiceMapper
import app.firestore.mapper.ServiceSaleMapper
import app.firestore.services.UserCollection
import app.model.sale.UserFirestore
import app.util.count
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selnovio.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Work starts in init, so constructing the object runs the migration. On the chunked path the
 * callbacks can be called from a background thread.
 */
class ConvertSqliteToFirestore(
    val context: Context,
    val onSuccess: ()->Unit,
    val onError: ()->Unit,
    val onProgress: (String) -> Unit
) {
    /**
     * Serves both as the size test in init and as the chunk size. For example, 1,234 services
     * become chunks of 500, 500 and 234, which are committed as three batches.
     */
    private val migrationThreshold = 500
    /**
     * Shared by the chunked steps to build their repositories. The count in init opens its own
     * DatabaseHelper.
     */
    private val dbHelper = DatabaseHelper(context)

    init {
        // Small databases fit into a single batch; larger ones are uploaded in chunks
        val total = DatabaseHelper(context).count()
        // A total of exactly 500 takes the chunked path. A row that cannot be converted ends in
        // onError.
        try {
            if (total < migrationThreshold) migrateBatch()
            else migrateComplex()
        } catch (e: Exception) {
            // Only catches exceptions thrown while the work is being set up. A failed commit in
            // migrateBatch reaches onError through its listener, and failures inside the coroutine
            // of migrateComplex reach it through its CoroutineExceptionHandler.
            onError()
        }
    }

    private fun migrateBatch() {
        val db = FirebaseFirestore.getInstance()
        // All seven tables go into this one batch and one commit, so Firestore applies either
        // every write or none of them.
        val batch = db.batch()

        ProductMapper(context).writeAll(batch)
        ServiceMapper(context).writeAll(batch)
        ClientMapper(context).writeAll(batch)
        DiscountMapper(context).writeAll(batch)
        SaleMapper(context).writeAll(batch)
        ProductSaleMapper(context).writeAll(batch)
        ServiceSaleMapper(context).writeAll(batch)

        // The outcome is handled here after the server answers, so init returns before onSuccess
        // or onError is called.
        batch.commit().addOnCompleteListener {
            if (it.isSuccessful) {
                val userFirestore = UserFirestore(migrated = true)
                // If there is no signed-in user or the account has no email, no migrated flag is
                // saved, but onSuccess is still called.
                val user = FirebaseAuth.getInstance().currentUser
                if (user != null) {
                    val userDocument = FirebaseFirestore.getInstance().collection("users").document(user.uid)
                    val email = user.email
                    if (email != null) {
                        userFirestore.email = email
                        userFirestore.documentPath = userDocument.path
                        UserCollection.save(userFirestore)
                    }
                }
                onSuccess()
            }
            else onError()
        }
    }

    private fun migrateComplex() {
        // The steps run one after another because each one suspends until all its chunks are
        // committed. The coroutine starts on Dispatchers.Default, so onProgress and onSuccess are
        // called off the main thread.
        GlobalScope.launch(CoroutineExceptionHandler { _, _ -> onError() }) {
            onProgress(context.getString(R.string.migrating, context.getString(R.string.products)))
            migrateProducts()

            onProgress(context.getString(R.string.migrating, context.getString(R.string.services)))
            migrateServices()

            onProgress(context.getString(R.string.migrating, context.getString(R.string.clients)))
            migrateClients()

            onProgress(context.getString(R.string.migrating, context.getString(R.string.discounts)))
            migrateDiscounts()

            onProgress(context.getString(R.string.migrating, context.getString(R.string.sales)))
            // If a chunk fails, Tasks.await throws, the remaining steps do not run and onError is
            // called. Chunks that were already committed stay written.
            migrateSales()
            // Product sales and service sales have no progress message of their own and run while
            // the sales message is still shown.
            migrateProductSales()
            migrateServiceSales()

            // This is the same user record as at the end of migrateBatch, saved only after every
            // table has been committed.
            val userFirestore = UserFirestore(migrated = true)
            val user = FirebaseAuth.getInstance().currentUser
            if (user != null) {
                val userDocument = FirebaseFirestore.getInstance().collection("users").document(user.uid)
                val email = user.email
                if (email != null) {
                    userFirestore.email = email
                    userFirestore.documentPath = userDocument.path
                    UserCollection.save(userFirestore)
                }
            }

            onSuccess()
        }
    }

    /**
     * Each migrate function reads its whole table into memory before chunking. An empty table
     * gives no chunks and no commit.
     */
    private suspend fun migrateServices() {

        val allServices = ServiceRepository(dbHelper).findAll()

        val chunks = allServices.chunked(migrationThreshold)

        for (chunk in chunks) {
            // Tasks.await blocks its thread and throws when called on the main thread, so each
            // commit waits on Dispatchers.IO.
            withContext(Dispatchers.IO) {

                val db = FirebaseFirestore.getInstance()
                val batch = db.batch()

                ServiceMapper(context).writeList(batch, chunk)
                // Waiting here keeps chunks in order and stops the loop at the first failed
                // commit.
                Tasks.await(batch.commit())

            }
        }
    }

    /**
     * Uses the same chunked pattern as migrateServices, but over the rows from ClientRepository.
     */
    private suspend fun migrateClients() {

        val allClients = ClientRepository(dbHelper).findAll()

        val chunks = allClients.chunked(migrationThreshold)

        for (chunk in chunks) {
            withContext(Dispatchers.IO) {

                val db = FirebaseFirestore.getInstance()
                val batch = db.batch()

                ClientMapper(context).writeList(batch, chunk)
                Tasks.await(batch.commit())

            }
        }
    }

    private suspend fun migrateDiscounts() {

        val allDiscounts = DiscountRepository(dbHelper).findAll()

        val chunks = allDiscounts.chunked(migrationThreshold)

        for (chunk in chunks) {
            withContext(Dispatchers.IO) {

                val db = FirebaseFirestore.getInstance()
                val batch = db.batch()

                DiscountMapper(context).writeList(batch, chunk)
                Tasks.await(batch.commit())

            }
        }
    }

    private suspend fun migrateProductSales() {

        val allProductSales = ProductSaleRepository(dbHelper).findAll()

        val chunks = allProductSales.chunked(migrationThreshold)

        for (chunk in chunks) {
            withContext(Dispatchers.IO) {

                val db = FirebaseFirestore.getInstance()
                val batch = db.batch()

                ProductSaleMapper(context).writeList(batch, chunk)
                Tasks.await(batch.commit())

            }
        }
    }

    /**
     * Runs first in migrateComplex, under the products progress message.
     */
    private suspend fun migrateProducts() {

        val allProducts = ProductRepository(dbHelper).findAll()

        val chunks = allProducts.chunked(migrationThreshold)

        for (chunk in chunks) {
            withContext(Dispatchers.IO) {

                val db = FirebaseFirestore.getInstance()
                val batch = db.batch()

                ProductMapper(context).writeList(batch, chunk)
                Tasks.await(batch.commit())

            }
        }
    }

    /**
     * Runs before migrateProductSales and migrateServiceSales in migrateComplex.
     */
    private suspend fun migrateSales() {

        val allSales = SaleRepository(dbHelper).findAll()

        val chunks = allSales.chunked(migrationThreshold)

        for (chunk in chunks) {
            withContext(Dispatchers.IO) {

                val db = FirebaseFirestore.getInstance()
                val batch = db.batch()

                SaleMapper(context).writeList(batch, chunk)
                Tasks.await(batch.commit())

            }
        }
    }

    /**
     * Runs last. If it returns without throwing, migrateComplex goes on to the user record and
     * onSuccess.
     */
    private suspend fun migrateServiceSales() {

        val allServiceSales = ServiceSaleRepository(dbHelper).findAll()

        val chunks = allServiceSales.chunked(migrationThreshold)

        for (chunk in chunks) {
            withContext(Dispatchers.IO) {

                val db = FirebaseFirestore.getInstance()
                val batch = db.batch()

                ServiceSaleMapper(context).writeList(batch, chunk)
                // A failure on this final table still calls onError even though every other table
                // is already in Firestore.
                Tasks.await(batch.commit())

            }
        }
    }
}
