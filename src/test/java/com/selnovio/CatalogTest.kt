/*
 * Drives the catalog manager screens for products, services, clients and discounts end to end
 * under Robolectric. Most tests sign a user in, open a manager screen from the options tab, fill
 * and submit forms through menu items, and then read the list rows back as joined text to check
 * listing, search, sorting, editing, deleting and required-field checks. The helpers read rows
 * from a ListView, or from a RecyclerView for discounts, and hand camera, gallery and
 * contact-picker results straight to the form activity. Two tests seed data through the services
 * instead: one checks word search on three screens, the other checks that editing a client or
 * discount rewrites a stored sale without changing stock.
 */
package com.selnovio

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.BaseColumns
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ImageConfig
import app.firestore.services.ClientService
import app.firestore.services.DiscountService
import app.firestore.services.ProductSaleService
import app.firestore.services.ProductService
import app.firestore.services.SaleService
import app.firestore.services.ServiceService
import app.model.sale.Client
import app.model.sale.Discount
import app.model.sale.ProductFirestore
import app.model.sale.ProductSaleFirestore
import app.model.sale.SaleFirestore
import app.model.sale.ServiceFirestore
import app.ui.model.MenuAction
import com.selnovio.controllers.activities.ClientsActivity
import com.selnovio.controllers.activities.DiscountsActivity
import com.selnovio.controllers.activities.ProductsActivity
import com.selnovio.controllers.activities.ServicesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/**
 * Each test starts from whatever Screens.signedInUser sets up, and each test reads only the rows
 * its own steps create or seed.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {

    /**
     * Opens one manager screen from the main options tab and returns the activity that the tap
     * started.
     */
    private fun openOption(action: MenuAction): Activity {
        Screens.signedInUser()
        // The image directory is wiped before the screen opens, so later checks that count exactly
        // one file see only the photo saved by this test.
        File(ImageConfig.directory).deleteRecursively()
        // Grants storage permission so that a photo attached in a form can be written to the image
        // directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Screens.optionsTab()
        Screens.tapOption(main, action.titleRes)
        // Starts whatever activity the option tap queued; if the tap started nothing, this gets a
        // null intent.
        return Screens.start(shadowOf(main).nextStartedActivity)
    }

    /**
     * Idles first so that pending adapter updates reach the list. Each laid-out child becomes its
     * texts joined by single spaces, for example "Café Estoque: 10 R$ 4,50". Only children that
     * currently exist in the ListView are read.
     */
    private fun rows(activity: Activity): List<String> {
        Screens.idle()
        val list = activity.findViewById<ListView>(R.id.listView)
        return (0 until list.childCount).map { Screens.texts(list.getChildAt(it)).joinToString(" ") }
    }

    private fun rowImage(activity: Activity, position: Int) =
        activity.findViewById<ListView>(R.id.listView).getChildAt(position).findViewById<ImageView>(R.id.imageView)

    /**
     * Each call takes the next queued intent from the shadow, so repeated calls return launched
     * activities in the order they were started.
     */
    private fun next(activity: Activity) = Screens.start(shadowOf(activity).nextStartedActivity)

    /**
     * The form finishing is the signal that the save was accepted. Rejected input leaves the form
     * open, and then this wait does not end.
     */
    private fun submit(form: Activity, item: Int) {
        shadowOf(form).clickMenuItem(item)
        Screens.waitFor { form.isFinishing }
    }

    /**
     * Gives the resource id the row's drawable was created from, or null if the row has no
     * drawable.
     */
    private fun rowImageRes(activity: Activity, position: Int) = rowImage(activity, position).drawable?.let { shadowOf(it).createdFromResId }

    /**
     * Each poll advances the main looper by 250 ms so that delayed image loading can run. The loop
     * ends once the row shows a drawable that is not the placeholder resource.
     */
    private fun waitForImage(activity: Activity, position: Int, placeholder: Int) = Screens.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        rowImageRes(activity, position).let { it != null && it != placeholder }
    }

    /**
     * Opens the image chooser and taps its second entry. It then answers the request that tap
     * started with a media URI that holds an 8×8 PNG.
     */
    private fun pickFromGallery(form: Activity) {
        form.findViewById<View>(R.id.fab).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val request = shadowOf(form).nextStartedActivityForResult
        val uri = Uri.parse("content://media/external/images/media/7")
        val bytes = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The stream must be registered before the result is delivered, because the form reads the
        // URI while it handles that result.
        shadowOf(form.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes.toByteArray()))
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Resetting toasts makes the toast checked below the one raised by this click. The form must
     * stay open, which shows the add was refused.
     */
    private fun assertRequired(form: Activity, vararg fields: Pair<Int, String>) {
        ShadowToast.reset()
        Screens.type(form, *fields)
        shadowOf(form).clickMenuItem(R.id.action_add)
        assertEquals(form.getString(R.string.fill_required_fields), ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
    }

    /**
     * The first chooser entry is answered with a bitmap in the "data" extra of the result intent.
     */
    private fun takePhoto(form: Activity) {
        form.findViewById<View>(R.id.fab).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val request = shadowOf(form).nextStartedActivityForResult
        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
    }

    /**
     * Opens the search field from the menu, types the text and idles so the list is filtered
     * before rows are read.
     */
    private fun search(activity: Activity, text: String) {
        shadowOf(activity).clickMenuItem(R.id.action_search)
        activity.findViewById<EditText>(R.id.edit_search).setText(text)
        Screens.idle()
    }

    /**
     * Works like rows, but reads the discount list, which is a RecyclerView.
     */
    private fun discountRows(activity: Activity): List<String> {
        Screens.idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycleView)
        return (0 until list.childCount).map { Screens.texts(list.getChildAt(it)).joinToString(" ") }
    }

    /**
     * Clicks the first discount row whose text starts with the name and returns the form it opens.
     * If no row matches, the index is -1, getChildAt returns null and the click throws.
     */
    private fun openDiscount(discounts: Activity, name: String): Activity {
        val list = discounts.findViewById<RecyclerView>(R.id.recycleView)
        list.getChildAt(discountRows(discounts).indexOfFirst { it.startsWith(name) }).performClick()
        return next(discounts)
    }

    /**
     * Only fields that are shown are read, so a percentage discount gives name and percentage, and
     * a money discount gives name and value, always in that order.
     */
    private fun editTexts(activity: Activity) = listOf(R.id.editName, R.id.editDiscountPercentage, R.id.editDiscountValue)
        .map { activity.findViewById<EditText>(it) }.filter { it.isShown }.map { it.text.toString() }

    /**
     * Unlike rows, this reads only each row's name view, so descriptions and prices do not enter
     * the comparison.
     */
    private fun names(activity: Activity): List<String> {
        Screens.idle()
        val list = activity.findViewById<ListView>(R.id.listView)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }
    }

    @Test
    fun productsAreListedSearchedSortedEditedAndDeleted() {
        // Three products are added: only the first has a cost price, and only the first gets a
        // photo.
        val products = openOption(MenuAction.MANAGER_PRODUCTS)
        val entries = listOf(
            listOf("Café", "4.50", "10", "2.00"), listOf("Bolo", "12.00", "5", ""), listOf("Suco", "3.00", "7", ""))
        entries.forEachIndexed { i, (name, price, stock, cost) ->
            products.findViewById<View>(R.id.fab).performClick()
            val form = next(products)
            Screens.type(form, R.id.editName to name, R.id.editSalePrice to price, R.id.editAmount to stock, R.id.editCostPrice to cost)
            // Only the first product gets a photo. That is why exactly one image file exists
            // afterwards and the other rows keep the placeholder.
            if (i == 0) takePhoto(form)
            submit(form, R.id.action_add)
        }
        Screens.waitFor { rows(products).size == 3 }
        val cafe = rows(products).indexOfFirst { it.startsWith("Café") }
        // The form stores 4.50 but the row shows it in the screen's currency format, with a comma
        // as decimal separator.
        assertEquals("Café Estoque: 10 R$ 4,50", rows(products)[cafe])
        assertEquals(1, File(ImageConfig.directory).listFiles()!!.size)
        waitForImage(products, cafe, R.drawable.box_flat)
        // (cafe + 1) % 3 picks one of the other two rows, whichever position the photographed row
        // holds.
        assertEquals(R.drawable.box_flat, rowImageRes(products, (cafe + 1) % 3))

        // Expected name orders from prices 4.50, 12.00, 3.00 and stock 10, 5, 7. Ascending price
        // gives 3.00, 4.50, 12.00, so Suco, Café, Bolo. Ascending stock gives 5, 7, 10, so Bolo,
        // Suco, Café.
        val sorts = mapOf(
            R.id.sort_by_name_growing to "Bolo Café Suco", R.id.sort_by_name_decreasing to "Suco Café Bolo",
            R.id.sort_by_price_growing to "Suco Café Bolo", R.id.sort_by_price_decreasing to "Bolo Café Suco",
            R.id.sort_by_amount_growing to "Bolo Suco Café", R.id.sort_by_amount_decreasing to "Café Suco Bolo")
        sorts.forEach { (item, order) ->
            shadowOf(products).clickMenuItem(item)
            // substringBefore(" ") keeps only the name, which is the first word of each row.
            assertEquals(order, rows(products).joinToString(" ") { it.substringBefore(" ") })
        }

        // The lowercase query "caf" matches "Café", so the search ignores case. While searching,
        // the sort action is hidden; closing the search shows it again.
        search(products, "caf")
        assertEquals(listOf("Café"), rows(products).map { it.substringBefore(" ") })
        assertFalse(shadowOf(products).optionsMenu.findItem(R.id.action_sort).isVisible)
        shadowOf(products).clickMenuItem(R.id.action_close)
        assertTrue(shadowOf(products).optionsMenu.findItem(R.id.action_sort).isVisible)
        Screens.waitFor { rows(products).size == 3 }

        shadowOf(products.findViewById<ListView>(R.id.listView)).performItemClick(rows(products).indexOfFirst { it.startsWith("Café") })
        var form = next(products)
        // The edit form shows the stored numbers, so "4.50" comes back as "4.5" and "2.00" as
        // "2.0".
        assertEquals(listOf("Café", "4.5", "2.0", "10"), listOf(R.id.editName, R.id.editSalePrice, R.id.editCostPrice, R.id.editAmount).map { form.findViewById<EditText>(it).text.toString() })
        Screens.type(form, R.id.editSalePrice to "5.00")
        submit(form, R.id.action_edit)
        Screens.waitFor { "Café Estoque: 10 R$ 5,00" in rows(products) }

        shadowOf(products.findViewById<ListView>(R.id.listView)).performItemClick(rows(products).indexOfFirst { it.startsWith("Suco") })
        form = next(products)
        shadowOf(form).clickMenuItem(R.id.action_delete)
        Screens.waitFor { rows(products).size == 2 }

        products.findViewById<View>(R.id.fab).performClick()
        form = next(products)
        // A name without a sale price is refused, and so is a sale price without a name.
        assertRequired(form, R.id.editName to "Pão")
        assertRequired(form, R.id.editName to "", R.id.editSalePrice to "1.00")
    }

    @Test
    fun servicesAreListedSearchedEditedAndDeleted() {
        val services = openOption(MenuAction.MANAGER_SERVICES)
        services.findViewById<View>(R.id.fab).performClick()
        var form = next(services)
        Screens.type(form, R.id.editName to "Corte", R.id.editSalePrice to "30.00", R.id.editCostPrice to "10.00", R.id.editDescription to "Cabelo masculino")
        // Only the first service gets an image, and it comes from the gallery instead of the
        // camera.
        pickFromGallery(form)
        submit(form, R.id.action_add)
        services.findViewById<View>(R.id.fab).performClick()
        form = next(services)
        Screens.type(form, R.id.editName to "Escova", R.id.editSalePrice to "40.00")
        submit(form, R.id.action_add)
        Screens.waitFor { rows(services).size == 2 }
        // A row shows the description only when one was given, so the second service's row is just
        // its name and price.
        assertEquals(setOf("Corte Cabelo masculino R$ 30,00", "Escova R$ 40,00"), rows(services).toSet())
        val corte = rows(services).indexOfFirst { it.startsWith("Corte") }
        assertEquals(1, File(ImageConfig.directory).listFiles()!!.size)
        waitForImage(services, corte, R.drawable.wrench_grey)
        // With two rows, 1 - corte is the position of the other row.
        assertEquals(R.drawable.wrench_grey, rowImageRes(services, 1 - corte))

        // "masc" appears only in the first service's description, so the search also looks at
        // descriptions.
        search(services, "masc")
        assertEquals(listOf("Corte Cabelo masculino R$ 30,00"), rows(services))
        shadowOf(services).clickMenuItem(R.id.action_close)
        assertEquals(2, rows(services).size)

        shadowOf(services.findViewById<ListView>(R.id.listView)).performItemClick(1 - corte)
        form = next(services)
        Screens.type(form, R.id.editSalePrice to "45.00")
        submit(form, R.id.action_edit)
        Screens.waitFor { "Escova R$ 45,00" in rows(services) }

        shadowOf(services.findViewById<ListView>(R.id.listView)).performItemClick(rows(services).indexOfFirst { it.startsWith("Corte") })
        form = next(services)
        // The stored prices come back as "30.0" and "10.0", not in the form they were typed.
        assertEquals(listOf("Corte", "30.0", "10.0", "Cabelo masculino"), listOf(R.id.editName, R.id.editSalePrice, R.id.editCostPrice, R.id.editDescription).map { form.findViewById<EditText>(it).text.toString() })
        shadowOf(form).clickMenuItem(R.id.action_delete)
        Screens.waitFor { rows(services) == listOf("Escova R$ 45,00") }

        services.findViewById<View>(R.id.fab).performClick()
        form = next(services)
        // A price without a name is refused, and so is a name with an empty price.
        assertRequired(form, R.id.editSalePrice to "5.00")
        assertRequired(form, R.id.editName to "Barba", R.id.editSalePrice to "")
    }

    @Test
    fun clientsAreListedSearchedEditedAndDeleted() {
        val clients = openOption(MenuAction.MANAGER_CLIENTS)
        // The first client has a phone, e-mail, notes and a photo. The second has only a name, so
        // its row is the name alone.
        listOf(listOf("Ana Souza", "11 9999-0000", "ana@example.com", "Cliente VIP"), listOf("Bruno", "", "", "")).forEachIndexed { i, (name, phone, email, notes) ->
            clients.findViewById<View>(R.id.fab).performClick()
            val form = next(clients)
            Screens.type(form, R.id.editName to name, R.id.editPhone to phone, R.id.editEmail to email, R.id.editComments to notes)
            if (i == 0) takePhoto(form)
            submit(form, R.id.action_add)
        }
        Screens.waitFor { rows(clients).size == 2 }
        assertEquals(setOf("Ana Souza 11 9999-0000 ana@example.com Cliente VIP", "Bruno"), rows(clients).toSet())
        val ana = rows(clients).indexOfFirst { it.startsWith("Ana") }
        waitForImage(clients, ana, R.drawable.account_grey)
        assertEquals(R.drawable.account_grey, rowImageRes(clients, 1 - ana))

        // "vip" matches only the first client's notes. Typing again while the search stays open
        // filters the list again without reopening it.
        search(clients, "vip")
        assertEquals(listOf("Ana"), rows(clients).map { it.substringBefore(" ") })
        clients.findViewById<EditText>(R.id.edit_search).setText("bru")
        assertEquals(listOf("Bruno"), rows(clients))
        shadowOf(clients).clickMenuItem(R.id.action_close)
        assertEquals(2, rows(clients).size)

        // indexOf needs an exact row, which works here because that row holds only the name.
        shadowOf(clients.findViewById<ListView>(R.id.listView)).performItemClick(rows(clients).indexOf("Bruno"))
        var form = next(clients)
        Screens.type(form, R.id.editName to "Bruno Lima")
        submit(form, R.id.action_edit)
        Screens.waitFor { "Bruno Lima" in rows(clients) }

        shadowOf(clients.findViewById<ListView>(R.id.listView)).performItemClick(rows(clients).indexOfFirst { it.startsWith("Ana") })
        shadowOf(next(clients)).clickMenuItem(R.id.action_delete)
        Screens.waitFor { rows(clients) == listOf("Bruno Lima") }

        clients.findViewById<View>(R.id.fab).performClick()
        // A phone without a name is refused.
        assertRequired(next(clients), R.id.editPhone to "11 1234-5678")
    }

    @Test
    fun discountsAreSavedListedEditedAndDeleted() {
        val discounts = openOption(MenuAction.MANAGER_DISCOUNTS)
        discounts.findViewById<View>(R.id.fab).performClick()
        var form = next(discounts)
        // The first discount is a percentage type, the spinner's default position.
        Screens.type(form, R.id.editName to "Promo", R.id.editDiscountPercentage to "10")
        submit(form, R.id.action_add)
        discounts.findViewById<View>(R.id.fab).performClick()
        form = next(discounts)
        // Spinner position 1 selects the money type. The typed "500" ends up shown as "R$ 5,00",
        // as the row and form checks below show.
        form.findViewById<Spinner>(R.id.spinner).setSelection(1)
        Screens.type(form, R.id.editName to "Cupom", R.id.editDiscountValue to "500")
        submit(form, R.id.action_add)
        Screens.waitFor { discountRows(discounts).size == 2 }
        assertEquals(setOf("Promo 10%", "Cupom R$ 5,00"), discountRows(discounts).toSet())

        form = openDiscount(discounts, "Cupom")
        // Reopening the money discount restores spinner position 1 and shows its value in currency
        // format.
        assertEquals(1, form.findViewById<Spinner>(R.id.spinner).selectedItemPosition)
        assertEquals(listOf("Cupom", "R$ 5,00"), editTexts(form))
        // The form is closed without saving so that openDiscount can start the next form from the
        // list.
        form.finish()
        form = openDiscount(discounts, "Promo")
        assertEquals(0, form.findViewById<Spinner>(R.id.spinner).selectedItemPosition)
        assertEquals(listOf("Promo", "10%"), editTexts(form))
        Screens.type(form, R.id.editDiscountPercentage to "15")
        submit(form, R.id.action_edit)
        Screens.waitFor { "Promo 15%" in discountRows(discounts) }

        shadowOf(openDiscount(discounts, "Cupom")).clickMenuItem(R.id.action_delete)
        Screens.waitFor { discountRows(discounts) == listOf("Promo 15%") }

        discounts.findViewById<View>(R.id.fab).performClick()
        form = next(discounts)
        assertRequired(form, R.id.editDiscountPercentage to "10")
        // A percentage of 0 is refused just like a missing name.
        assertRequired(form, R.id.editName to "Natal", R.id.editDiscountPercentage to "0")
    }

    @Test
    fun searchKeepsTheItemsHoldingEveryTypedWordInNameOrDescription() {
        Screens.signedInUser()
        // The same three name and description pairs go into products, services and clients; the
        // last item has no description.
        listOf("Bolo de cenoura" to "Fatia", "Bolo" to "Inteiro de chocolate", "Café" to null).forEach { (name, description) ->
            ProductService.add(ProductFirestore(name = name, salePrice = 1.0, description = description))
            ServiceService.add(ServiceFirestore(name = name, salePrice = 1.0, description = description))
            ClientService.save(Client(name = name, description = description))
        }
        listOf(ProductsActivity::class.java, ServicesActivity::class.java, ClientsActivity::class.java).forEach { screen ->
            val activity = Screens.start(Intent(RuntimeEnvironment.getApplication(), screen))
            Screens.waitFor { rows(activity).size == 3 }
            shadowOf(activity).clickMenuItem(R.id.action_search)
            // An item is kept only if every typed word appears in its name or description,
            // ignoring case and word order. "FATIA bolo" finds only the item whose description
            // holds "Fatia". The double space in "chocolate  bolo" still finds a match. "bolo
            // morango" finds nothing, and an empty query shows all three.
            mapOf("bolo" to listOf("Bolo", "Bolo de cenoura"), "FATIA bolo" to listOf("Bolo de cenoura"), "chocolate  bolo" to listOf("Bolo"),
                "bolo morango" to emptyList(), "" to listOf("Bolo", "Bolo de cenoura", "Café"))
                .forEach { (query, found) ->
                    activity.findViewById<EditText>(R.id.edit_search).setText(query)
                    // The message names the screen and the query, so a failure shows which pair
                    // went wrong.
                    assertEquals("${screen.simpleName} '$query'", found, names(activity).sorted())
                }
        }
    }

    @Test
    fun editingAClientOrDiscountRewritesItsSalesWithoutMovingStock() {
        Screens.signedInUser()
        // Stock starts at 10, and selling 2 units leaves 8.
        ProductService.add(ProductFirestore(name = "Café", salePrice = 4.5, stock = 10))
        ClientService.save(Client(name = "Ana"))
        DiscountService.save(Discount(name = "Promo", quantity = 0.1))
        val product = Screens.stored(ProductService).single()
        SaleService.add(SaleFirestore(client = Screens.stored(ClientService).single(), discount = Screens.stored(DiscountService).single(),
            productSales = mutableListOf(ProductSaleFirestore(product = product, amount = 2))))
        // This wait is met only once the sale has lowered the stored stock from 10 to 8.
        Screens.waitFor { Screens.stored(ProductService).single().stock == 8 }

        val clients = Screens.start(Intent(RuntimeEnvironment.getApplication(), ClientsActivity::class.java))
        Screens.waitFor { rows(clients).size == 1 }
        shadowOf(clients.findViewById<ListView>(R.id.listView)).performItemClick(0)
        val clientForm = next(clients)
        Screens.type(clientForm, R.id.editName to "Ana Lima")
        submit(clientForm, R.id.action_edit)
        val discounts = Screens.start(Intent(RuntimeEnvironment.getApplication(), DiscountsActivity::class.java))
        val discountForm = openDiscount(discounts, "Promo")
        Screens.type(discountForm, R.id.editDiscountPercentage to "20")
        submit(discountForm, R.id.action_edit)

        // The edit must reach both the stored sale (new client name, discount quantity 0.1 → 0.2
        // from 10% → 20%) and its product sale record.
        Screens.waitFor {
            val sale = Screens.stored(SaleService).single()
            sale.client?.name == "Ana Lima" && sale.discount?.quantity == 0.2 && Screens.stored(ProductSaleService).single().client?.name == "Ana Lima"
        }
        // The extra pause and idle give any late writes time to land, so that the stock and
        // record-count checks below would see them.
        Thread.sleep(200)
        Screens.idle()
        // Stock stays at 8 and there is still one product sale, so rewriting the sale neither sold
        // the units again nor duplicated the record.
        assertEquals(8, Screens.stored(ProductService).single().stock)
        assertEquals(1, Screens.stored(ProductSaleService).size)
    }

    @Test
    fun importedContactFillsTheClientFormAskingWhichPhoneOrEmail() {
        // Registers the provider below under the contacts authority so the form's contact lookup
        // reads these fixed contacts.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val clients = openOption(MenuAction.MANAGER_CLIENTS)
        clients.findViewById<View>(R.id.fab).performClick()
        val form = next(clients)
        val fields = listOf(R.id.editName, R.id.editPhone, R.id.editEmail)
        // Taps import, checks that it asked for a pick, and answers with the contact URI for the
        // given id.
        fun import(contact: Long) {
            shadowOf(form).clickMenuItem(R.id.import_contact)
            val pick = shadowOf(form).nextStartedActivityForResult
            assertEquals(Intent.ACTION_PICK, pick.intent.action)
            val uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact)
            shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        // Checks the title of the latest choice dialog and taps the option at the given index.
        fun choose(title: Int, which: Int) {
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(form.getString(title), shadowOf(dialog).title)
            dialog.listView.performItemClick(null, which, which.toLong())
        }

        import(1)
        // Contact 1 has a single phone and e-mail, so the fields are filled with no dialog.
        assertEquals(listOf("Ana Souza", "11 1111-1111", "ana@example.com"), fields.map { form.findViewById<EditText>(it).text.toString() })
        import(2)
        // Contact 2 has two phones, so a phone dialog appears; index 1 picks the second number,
        // ending in 0002.
        choose(R.string.phone_duplicated, 1)
        assertEquals(listOf("Bruno", "22 2222-0002", "bruno@example.com"), fields.map { form.findViewById<EditText>(it).text.toString() })
        import(3)
        // Contact 3 has two e-mails, so the e-mail dialog appears; index 1 picks the second
        // address.
        choose(R.string.email_duplicated, 1)
        assertEquals(listOf("Carla", "33 3333-3333", "carla@trabalho.com"), fields.map { form.findViewById<EditText>(it).text.toString() })

        submit(form, R.id.action_add)
        // Each import overwrites the fields, so only the last contact is saved.
        Screens.waitFor { rows(clients) == listOf("Carla 33 3333-3333 carla@trabalho.com") }
    }

    /** The device's contacts: Ana with one phone and one e-mail, Bruno with two phones, Carla with two e-mails. */
    class Contacts : ContentProvider() {
        /**
         * The maps are keyed by contact id as text, which is how query receives it: as a path
         * segment or as the first selection argument.
         */
        private val names = mapOf("1" to "Ana Souza", "2" to "Bruno", "3" to "Carla")
        private val phones = mapOf("1" to listOf("11 1111-1111"), "2" to listOf("22 2222-0001", "22 2222-0002"), "3" to listOf("33 3333-3333"))
        private val emails = mapOf("1" to listOf("ana@example.com"), "2" to listOf("bruno@example.com"), "3" to listOf("carla@casa.com", "carla@trabalho.com"))

        /**
         * Builds a cursor from the URI: "contacts/<id>" gives the contact row, the phone and
         * e-mail URIs give that contact's values, and any other URI gives an empty cursor.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
            val path = uri.pathSegments
            return when {
                // HAS_PHONE_NUMBER holds the phone count (1 or 2 here), which is nonzero for every
                // contact.
                path.size == 2 && path[0] == "contacts" -> MatrixCursor(arrayOf(BaseColumns._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER))
                    .apply { addRow(arrayOf(path[1], names[path[1]], phones[path[1]]!!.size.toString())) }
                // The contact id comes from the first selection argument. A missing argument or an
                // unknown id makes !! throw.
                uri == Phone.CONTENT_URI -> rows(Phone.NUMBER, phones[args!![0]]!!)
                uri == Email.CONTENT_URI -> rows(Email.DATA1, emails[args!![0]]!!)
                else -> MatrixCursor(projection ?: arrayOf(BaseColumns._ID))
            }
        }

        /**
         * Builds a cursor with one column and one row per value, in list order.
         */
        private fun rows(column: String, values: List<String>) = MatrixCursor(arrayOf(column)).apply { values.forEach { addRow(arrayOf(it)) } }

        /**
         * Reports successful creation; insert, delete and update change nothing.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
