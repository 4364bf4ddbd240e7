/*
 * Runs the sale data layer end to end under Robolectric. Each test signs a user in through
 * Screens, writes through the Firestore service objects, then reads the stored documents back with
 * Screens.stored, polling with Screens.waitFor where stock or line documents change after a write.
 * newSale builds the sale a form would submit, and openedInForm passes it through a Parcel so that
 * edits are made on the copy the form would hold. Other tests seed the legacy SQLite tables
 * through DatabaseHelper and check what ConvertSqliteToFirestore and SaleRepository make of them,
 * and the last one checks backup records kept by CloudSync.
 */
package com.selnovio

import android.app.Activity
import android.os.Parcel
import app.backup.model.BackupRecord
import app.cloud.CloudSync
import app.data.db.DatabaseHelper
import app.data.switchmap.withParcelable
import app.db.repository.SaleRepository
import app.firestore.services.ClientService
import app.firestore.services.DiscountService
import app.firestore.services.ProductSaleService
import app.firestore.services.ProductService
import app.firestore.services.SaleService
import app.firestore.services.ServiceSaleService
import app.firestore.services.ServiceService
import app.firestore.services.UserCollection
import app.migration.ConvertSqliteToFirestore
import app.model.sale.Client
import app.model.sale.Discount
import app.model.sale.ProductFirestore
import app.model.sale.ProductSaleFirestore
import app.model.sale.SaleFirestore
import app.model.sale.ServiceFirestore
import app.model.sale.ServiceSaleFirestore
import app.model.sale.UserFirestore
import app.ui.model.DiscountType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    /** A sale as the sale form builds it: a picked client, two of a product (stock 5) and one service. */
    private fun newSale(): SaleFirestore {
        // The figures add up. Two items at 10 with cost 6 give total 20 and gain 8, and the
        // service adds 15 and gain 10, so the sale carries total 35 and gain 18. Starting stock is
        // 5; the tests expect 3 after the sale, 1 after the edit and 5 again after removal.
        ProductService.add(ProductFirestore(name = "Caneta", salePrice = 10.0, costPrice = 6.0, stock = 5))
        ServiceService.add(ServiceFirestore(name = "Entrega", salePrice = 15.0, costPrice = 5.0))
        ClientService.add(Client(name = "Bia"))
        // Each catalogue entry is read back from the store instead of reusing the object passed to
        // add, so the lines carry the stored documentPath. single() also fails if an earlier write
        // left a duplicate.
        val product = Screens.stored(ProductService).single()
        val service = Screens.stored(ServiceService).single()
        val sale = SaleFirestore(date = Date(), client = Screens.stored(ClientService).single())
        sale.productSales.add(ProductSaleFirestore(productPath = product.documentPath, product = product, amount = 2, total = 20.0, gain = 8.0))
        sale.serviceSales.add(ServiceSaleFirestore(servicePath = service.documentPath, service = service, total = 15.0, gain = 10.0))
        sale.total = 35.0
        sale.gain = 18.0
        return sale
    }

    /** The sale as the sale form receives it from the sales list: through withParcelable and a parcel. */
    private fun openedInForm(sale: SaleFirestore): SaleFirestore {
        // The write and the read share one Parcel. The data position is rewound to 0 between them,
        // because reading starts where the write stopped. The parcel is recycled only after
        // createFromParcel has built the copy.
        val parcel = Parcel.obtain()
        sale.withParcelable().writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return SaleFirestore.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    /**
     * Follows one sale through add, edit and remove, checking the product's stock counter together
     * with the line documents at each step.
     */
    @Test
    fun savedSaleWritesItsLinesAndStockFollowsEditAndRemoval() {
        val uid = Screens.signedInUser()
        SaleService.add(newSale())
        // Stock changes after add returns, so the test polls until it reads 5 − 2 = 3 before
        // checking anything else.
        Screens.waitFor { Screens.stored(ProductService).single().stock == 3 }

        val sale = Screens.stored(SaleService).single()
        assertTrue(sale.documentPath!!.startsWith("users/$uid/sales/"))
        assertEquals(listOf(2), sale.productSales.map { it.amount })
        assertEquals(listOf("Entrega"), sale.serviceSales.map { it.service?.name })
        // The line documents are separate records that point back by reference. Each must hold the
        // sale's documentRef and the reference of the product or service it sells.
        val productLine = Screens.stored(ProductSaleService).single()
        val serviceLine = Screens.stored(ServiceSaleService).single()
        assertEquals(sale.documentRef, productLine.saleRef)
        assertEquals(Screens.stored(ProductService).single().documentRef, productLine.productRef)
        assertEquals(sale.documentRef, serviceLine.saleRef)
        assertEquals(Screens.stored(ServiceService).single().documentRef, serviceLine.serviceRef)

        // The edit is made on the parcelled copy, as the form would make it: the amount goes from
        // 2 to 4.
        val opened = openedInForm(sale)
        opened.productSales.single().amount = 4
        SaleService.edit(opened)
        // Stock drops by the difference, 3 − (4 − 2) = 1. The service line count must stay at 1,
        // so an edit must not duplicate the line it left unchanged.
        Screens.waitFor { Screens.stored(ProductService).single().stock == 1 && Screens.stored(ServiceSaleService).size == 1 }
        assertEquals(listOf(4), Screens.stored(ProductSaleService).map { it.amount })
        assertEquals(listOf(4), Screens.stored(SaleService).single().productSales.map { it.amount })

        // Removing the sale must delete both line documents and give back the 4 items sold,
        // returning stock to 1 + 4 = 5.
        SaleService.remove(opened)
        Screens.waitFor { Screens.stored(ProductSaleService).isEmpty() && Screens.stored(ServiceSaleService).isEmpty() }
        Screens.waitFor { Screens.stored(ProductService).single().stock == 5 }
        assertTrue(Screens.stored(SaleService).isEmpty())
    }

    /**
     * Changing the discount or renaming the client after the sale is saved must update the copies
     * embedded in the sale and its lines. Meanwhile stock stays at 3, the amount stays at 2 and
     * there is still one service line.
     */
    @Test
    fun editedClientOrDiscountReachesItsSaleWithoutMovingStockOrAddingLines() {
        Screens.signedInUser()
        DiscountService.add(Discount(name = "Promo", quantity = 0.1))
        SaleService.add(newSale().apply { discount = Screens.stored(DiscountService).single() })
        Screens.waitFor { Screens.stored(ProductService).single().stock == 3 }

        // The change is saved on a copy of the stored discount, with quantity moving from 0.1 to
        // 0.2. The test then polls the sale until its embedded discount shows the new value.
        DiscountService.save(Screens.stored(DiscountService).single().copy(quantity = 0.2))
        Screens.waitFor { Screens.stored(SaleService).single().discount?.quantity == 0.2 }
        ClientService.save(Screens.stored(ClientService).single().copy(name = "Bia Souza"))
        // Only the service line is polled for the new name. The sale and product-line asserts
        // below read straight away, so they expect those copies to be updated by then.
        Screens.waitFor { Screens.stored(ServiceSaleService).single().client?.name == "Bia Souza" }

        val sale = Screens.stored(SaleService).single()
        assertEquals("Bia Souza", sale.client?.name)
        assertEquals(0.2, sale.discount!!.quantity, 0.0)
        assertEquals(listOf(2), sale.productSales.map { it.amount })
        assertEquals("Bia Souza", Screens.stored(ProductSaleService).single().client?.name)
        assertEquals(1, Screens.stored(ServiceSaleService).size)
        assertEquals(3, Screens.stored(ProductService).single().stock)
    }

    /**
     * Seeds one row in each legacy table, linked through the ids p1, s1, c1, d1 and v1, and runs
     * ConvertSqliteToFirestore. It checks that legacy ids become document ids under users/<uid>,
     * that foreign-key columns become document references, and that the user is flagged migrated.
     */
    @Test
    fun legacyDatabaseMovesToTheUsersCollectionsAndMarksTheUserMigrated() {
        val uid = Screens.signedInUser()
        val context = RuntimeEnvironment.getApplication()
        // The user document starts with migrated = false, so the last assertion passes only if the
        // conversion flips it.
        UserCollection.save(UserFirestore(email = "ana@example.com", migrated = false).apply { documentPath = "users/$uid" })
        val created = "2019-03-14 10:20:00"
        val db = DatabaseHelper(context).writableDatabase
        // Every INSERT names its columns, so the seed does not depend on column order. Products
        // and services both point at discount d1 through discounts_id.
        db.execSQL("INSERT INTO products (id, active, synced, created_at, name, image, amount, cost_price, sale_price, discounts_id) VALUES (?, 1, 0, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf("p1", created, "Caneta", "caneta.png", 7, 6.0, 10.0, "d1"))
        db.execSQL("INSERT INTO services (id, active, synced, created_at, name, description, cost_price, sale_price, discounts_id) VALUES (?, 1, 0, ?, ?, ?, ?, ?, ?)",
            arrayOf("s1", created, "Entrega", "grão do cliente", 5.0, 15.0, "d1"))
        db.execSQL("INSERT INTO clients (id, active, synced, created_at, name, phone) VALUES (?, 1, 0, ?, ?, ?)", arrayOf("c1", created, "Bia", "5599"))
        db.execSQL("INSERT INTO discounts (id, active, synced, created_at, name, type, quantity) VALUES (?, 1, 0, ?, ?, ?, ?)",
            arrayOf("d1", created, "Promo", DiscountType.PERCENT.value, 0.1))
        // sales_date is text in year/month/day form. The conversion must turn it into a Date that
        // formats back to the same text.
        db.execSQL("INSERT INTO sales (id, synced, created_at, total, gain, client_id, sales_date, status, discounts_id) VALUES (?, 0, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf("v1", created, 35.0, 18.0, "c1", "2019/03/14", SaleFirestore.PaymentStatus.Paid.value, "d1"))
        db.execSQL("INSERT INTO products_sales (id, synced, created_at, amount, total, gain, products_id, client_id, sales_id) VALUES (?, 0, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf("ps1", created, 2, 20.0, 8.0, "p1", "c1", "v1"))
        db.execSQL("INSERT INTO services_sales (id, synced, created_at, services_id, total, gain, sales_id, client_id) VALUES (?, 0, ?, ?, ?, ?, ?, ?)",
            arrayOf("ss1", created, "s1", 15.0, 10.0, "v1", "c1"))
        db.close()

        var succeeded = false
        // Only onSuccess is observed, while onError and onProgress do nothing. A failing
        // conversion therefore shows up only through the waitFor below, not through an error
        // raised here.
        ConvertSqliteToFirestore(context, onSuccess = { succeeded = true }, onError = {}, onProgress = {})
        Screens.waitFor { succeeded }

        assertEquals("users/$uid/products/p1", Screens.stored(ProductService).single().documentPath)
        assertEquals(7, Screens.stored(ProductService).single().stock)
        assertEquals(listOf("Entrega", "grão do cliente"), Screens.stored(ServiceService).single().let { listOf(it.name, it.description) })
        // getDocumentReference with a legacy id gives the reference the conversion should produce.
        // Both the product and the service must hold the reference to discount d1.
        val promo = DiscountService.getDocumentReference("d1")
        assertEquals(listOf(promo, promo), listOf(Screens.stored(ProductService).single().discountRef, Screens.stored(ServiceService).single().discountRef))
        assertEquals("5599", Screens.stored(ClientService).single().phone)
        assertEquals(0.1, Screens.stored(DiscountService).single().quantity, 0.0)
        val sale = Screens.stored(SaleService).single()
        assertEquals("users/$uid/sales/v1", sale.documentPath)
        assertEquals("2019/03/14", SimpleDateFormat("yyyy/MM/dd").format(sale.date!!))
        assertEquals(listOf(35.0, 18.0), listOf(sale.total, sale.gain))
        assertEquals(SaleFirestore.PaymentStatus.Paid.value, sale.status)
        assertEquals(ClientService.getDocumentReference("c1"), sale.clientRef)
        assertEquals("Promo", sale.discount?.name)
        assertEquals(listOf(2), sale.productSales.map { it.amount })
        assertEquals(listOf("Entrega"), sale.serviceSales.map { it.service?.name })
        assertEquals(sale.documentRef, Screens.stored(ProductSaleService).single().saleRef)
        assertEquals(ProductService.getDocumentReference("p1"), Screens.stored(ProductSaleService).single().productRef)
        assertEquals(sale.documentRef, Screens.stored(ServiceSaleService).single().saleRef)
        // getCurrentUser is called inside runBlocking so the suspend call can run on the test
        // thread.
        assertTrue(runBlocking { UserCollection.getCurrentUser() }!!.migrated)
    }

    /**
     * Inserts 7000 sales, each with the same long description, and expects SaleRepository.findAll
     * to return every one of them, however many cursor windows they fill.
     */
    @Test
    fun everyLegacySaleIsReadForTheMigrationWhenTheyOutgrowOneCursorWindow() {
        val context = RuntimeEnvironment.getApplication()
        val db = DatabaseHelper(context).writableDatabase
        db.execSQL("INSERT INTO clients (id, active, synced, created_at, name) VALUES ('c1', 1, 0, '2019-03-14 10:20:00', 'Bia')")
        // The recursive CTE counts i from 1 to 7000 and inserts one sale per value with id 'v' ||
        // i. This gives unique ids v1 to v7000, all referring to client c1.
        db.execSQL("WITH RECURSIVE k(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM k WHERE i < 7000) " +
            "INSERT INTO sales (id, synced, created_at, description, total, gain, client_id, sales_date, status) " +
            "SELECT 'v' || i, 0, '2019-03-14 10:20:00', 'Entregar na rua das Flores, 123, apartamento 45, com o porteiro', 35.0, 18.0, 'c1', '2019/03/14', 1 FROM k")
        db.close()
        // A fresh DatabaseHelper is built after close, so the read goes through a new connection.
        assertEquals(7000, SaleRepository(DatabaseHelper(context)).findAll().size)
    }

    /**
     * Checks CloudSync backup records. At first there are none. After two saves they are listed
     * oldest first, and fetchLatestBackup returns the newer one.
     */
    @Test
    fun backupRecordsComeBackNewestLast() {
        Screens.signedInUser()
        val cloud = CloudSync.getInstance(Robolectric.buildActivity(Activity::class.java).get())
        // latest starts as a non-null record, so assertNull proves that fetchLatestBackup called
        // back with null when no backup exists.
        var list: List<BackupRecord>? = emptyList()
        var latest: BackupRecord? = BackupRecord()
        cloud.fetchLatestBackup { latest = it }
        Screens.idle()
        assertNull(latest)

        val saved = mutableListOf<Any?>()
        // Every value the listener receives is collected. Two true values are expected, one for
        // each saved record.
        cloud.setListener { saved.add(it) }
        cloud.saveBackupRecord("b", "backups/first.db")
        // The pause keeps the two records' creation times apart. The uuids are picked so that
        // sorting by uuid would give a then b; only ordering by time gives the expected b, a.
        Thread.sleep(5)
        cloud.saveBackupRecord("a", "backups/second.db")
        cloud.fetchBackupList { list = it }
        cloud.fetchLatestBackup { latest = it }
        Screens.idle()
        assertEquals(listOf<Any?>(true, true), saved)
        assertEquals(listOf("b", "a"), list!!.map { it.uuid })
        assertEquals(listOf("backups/first.db", "backups/second.db"), list!!.map { it.file_path })
        assertEquals("a", latest!!.uuid)
    }
}
