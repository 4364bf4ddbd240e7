/*
 * Shows a form for creating or editing a sale client, which can be filled by hand or imported from
 * the device contacts. When the "clients" extra holds a client, the form edits it; otherwise it
 * creates one, and the "WAITING_RESULT" extra makes it return the new client to the caller. Saving
 * and updating run the photo encoding and the ClientService write on an AsyncTask, with progress
 * shown until finish. Importing goes through the read-contacts permission, then the contact
 * picker, then loadContactFromUri, which either fills the form directly or asks the user to choose
 * one phone or email first.
 */
package com.selnovio.controllers.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.ContactsContract
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Toast
import app.analytics.ImageConfig
import app.firestore.services.ClientService
import app.model.sale.Client as ClientFirestore
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.selnovio.R
import kotlinx.android.synthetic.main.activity_form_client.*
import java.io.File
import java.util.Random

class FormClientActivity: BaseFormActivity() {
    override fun getLayoutRes() = R.layout.activity_form_client
    /**
     * The title and menu depend on currentClient, which onCreate sets from the "clients" extra.
     */
    override fun getTitleRes() = if(currentClient != null) R.string.edit_client else R.string.new_client
    override fun getMenuRes() = if(currentClient == null) R.menu.form_add_client else R.menu.form_edit

    private var currentClient: ClientFirestore? = null

    /**
     * Builds a new client from the text fields, so nothing from currentClient carries over.
     */
    override fun save() {
        if (isNameEmpty()) {
            Toast.makeText(this, R.string.fill_required_fields, Toast.LENGTH_SHORT).show()
            return
        }

         val client = ClientFirestore(
            name = this.editName.text.toString(),
            email = this.editEmail.text.toString(),
            phone = this.editPhone.text.toString(),
            description = this.editComments.text.toString()
        )

        object : AsyncTask<Void, Void, Void>() {
            override fun onPreExecute() {
                showProgress(R.string.saving)
                super.onPreExecute()
            }

            override fun doInBackground(vararg params: Void): Void? {
                // With no photo, the image is cleared to null rather than left unset.
                photo?.let{
                    client.image = encodePhoto(it)
                } ?: run {
                    client.image = null
                }
                // The document path is set before the save only when the caller waits for a
                // result, so that toSearchableObject in onPostExecute can carry it back.
                if(waitingResult){
                    client.documentPath = ClientService.documentReference().path
                }
                ClientService.save(client)
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                hideProgress()
                // The result intent is set only in waiting mode; otherwise the activity just
                // finishes.
                if (waitingResult) {
                    val intent = Intent()
                    intent.putExtra("SEARCHABLE_OBJECT", client.toSearchableObject())
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
        }.execute()
    }

    override fun delete() {
        // Only an edited client is removed; in create mode this just closes the form.
        currentClient?.let {
            ClientService.removeItem(it)
        }
        finish()
    }

    override fun update() {
        if (isNameEmpty()) {
            Toast.makeText(this, R.string.fill_required_fields, Toast.LENGTH_SHORT).show()
            return
        }
        // currentClient is changed in place on the main thread before the background task saves
        // the same object.
        this.currentClient?.name = this.editName.text.toString()
        this.currentClient?.email = this.editEmail.text.toString()
        this.currentClient?.phone = this.editPhone.text.toString()
        this.currentClient?.description = this.editComments.text.toString()
        object : AsyncTask<Void, Void, Void>() {
            override fun onPreExecute() {
                showProgress(R.string.saving)
                super.onPreExecute()
            }

            override fun doInBackground(vararg voids: Void?): Void? {
                // Unlike save, a missing photo leaves the existing image value untouched.
                this@FormClientActivity.photo?.let{
                    this@FormClientActivity.currentClient?.image = encodePhoto(it)
                }
                this@FormClientActivity.currentClient?.let{
                    ClientService.save(it)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                hideProgress()
                finish()
            }
        }.execute()
    }

    override fun setPhoto(bitmap: Bitmap) {
        this.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        this.imageView.setImageBitmap(bitmap)
    }

    private fun pickContact() {
        // When the helper returns true, the picker is instead opened from
        // onRequestPermissionsResult once request 8192 comes back granted.
        if(!requestReadContactsPermission(READ_CONTACTS_PERMISSION_REQUEST_CODE)){
            launchContactPicker()
        }
    }

    private fun launchContactPicker() {

        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        startActivityForResult(intent, REQUEST_CONTACT)
    }

    private fun isNameEmpty(): Boolean {
        return this.editName.text.toString().isEmpty()
    }

    /**
     * Reads HAS_PHONE_NUMBER from the picked contact row and queries phone rows only when it is
     * above zero; for example "0" gives an empty list. The cursor must already be on a row.
     */
    private fun getPhones(cursor: Cursor, id: String): List<String> {
        val list = ArrayList<String>()
        val hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
        if (hasPhone.toInt() > 0) {

            val phones =
                contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id), null)
            // Each matching phone row adds its number, duplicates included; empty numbers are
            // filtered out by the caller.
            while (phones != null && phones.moveToNext()) {
                val phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                list.add(phoneNumber)
            }
            phones?.close()
        }
        return list.toList()

    }

    /**
     * Collects the DATA1 value of every email row for the contact id, in cursor order; an empty
     * list if the query returns no cursor.
     */
    private fun getEmailsForContact(id: String): List<String> {
        val list = ArrayList<String>()
        val emailCursor =
            contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", arrayOf(id), null)
        while (emailCursor != null && emailCursor.moveToNext()) {
            val email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1))
            list.add(email)
        }
        emailCursor?.close()
        return list.toList()
    }

    /**
     * Returns null when the contact has no photo stream or when opening or decoding it throws.
     */
    private fun loadContactPhoto(id: Long): Bitmap? {
        val uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)
        try {
            val inputStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, uri)
            inputStream?.let {
                val bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream.close()
                return bitmap
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Both import and dialog choices end here; besides the text fields, it looks up a contact
     * photo by phone and stores it in photo, so a later save or update encodes it.
     */
    private fun fillForm(client: ClientFirestore){
        this.editName.setText(client.name)
        this.editPhone.setText(client.phone)
        this.editEmail.setText(client.email)
        this.editComments.setText(client.description)
        val phone = client.phone
        if(phone != null){
            // With no matching contact, the id is 0 or the fallback, and loadContactPhoto then
            // yields no bitmap from a real contact.
            val contactId = findContactIdByPhone(phone)
            val photo = loadContactPhoto(contactId)
            this.photo = photo
            photo?.let{ bitmap ->
                setPhoto(bitmap)
            }
        }
    }

    private fun findContactIdByPhone(phone: String): Long {
        val encodedPhone = Uri.encode(phone)
        var contactId = Random().nextLong() // fallback id when no row matches
        // When several rows match, the loop keeps the id of the last one; a null cursor skips this
        // block and returns 0.
        contentResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, encodedPhone), Array(2) { ContactsContract.Data._ID }, null, null, null)?.let {
            it.use {
                while (it.moveToNext()) {
                    contactId = it.getLong(it.getColumnIndexOrThrow(ContactsContract.Data._ID))
                }
            }
            return contactId
        }
        return 0
    }

    private fun loadContactFromUri(uri: Uri) {
        // The picker's content URI points at a single contact, so only the first row is read.
        val contactCursor = contentResolver.query(uri, null, null, null, null)
        contactCursor?.let {
            if (it.moveToFirst()) {
                val idIndex = it.getColumnIndex(ContactsContract.Contacts._ID)
                val nameIndex = it.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                val contactID = it.getString(idIndex)
                val contactName = it.getString(nameIndex)
                val emails = getEmailsForContact(contactID).filter{
                    mail -> mail.isNotEmpty()
                }
                val phones = getPhones(it, contactID).filter{
                    phone -> phone.isNotEmpty()
                }
                // The contact cursor is closed only after getPhones has read HAS_PHONE_NUMBER from
                // it.
                it.close()

                // With no phones and no emails, only the name is filled in.
                if(emails.isEmpty() && phones.isEmpty()){
                    fillForm(ClientFirestore(name = contactName))
                    return
                }

                val client = ClientFirestore(name = contactName, email = emails.firstOrNull(), phone = phones.firstOrNull())
                // A case is unequivocal when each list has at most one entry: 1 email and 1 phone
                // fill both, 1 email and 0 phones fill the email with phone null, 0 emails and 1
                // phone fill the phone with email null.
                val unequivocalClient = when{
                    emails.size == 1 && phones.size == 1 -> client.copy()
                    emails.size == 1 && phones.isEmpty() -> client.copy(phone = null)
                    emails.isEmpty() && phones.size == 1 -> client.copy(email = null)
                    else -> null
                }
                unequivocalClient?.let{
                    fillForm(unequivocalClient)
                    return
                }
                // Multiple phones are asked first; for example 2 phones and 3 emails show the
                // phone dialog and keep the first email.
                if(phones.size > 1){
                    val title = getString(R.string.phone_duplicated)
                    showChoiceDialog(title, phones) { which ->
                        fillForm(ClientFirestore(name = contactName, email = emails.firstOrNull(), phone = phones[which]))
                    }
                    return
                }
                // Reached only with at most one phone, so 3 emails and 1 phone ask for the email
                // and keep that phone.
                if(emails.size > 1){
                    val title = getString(R.string.email_duplicated)
                    showChoiceDialog(title, emails) { which ->
                        fillForm(ClientFirestore(name = contactName, email = emails[which], phone = phones.firstOrNull()))
                    }
                    return
                }

            }
        }
    }

    /**
     * Lists the values as single-choice rows; the tapped position is passed to onChoice as an
     * index into the same list.
     */
    private fun showChoiceDialog(title: String, values: List<String>, onChoice: (which: Int) -> Unit) {
        val arrayAdapter = ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, values)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setAdapter(arrayAdapter, ItemClickListener(onChoice))
        val dialog = builder.create()
        if (!dialog.isShowing || !isFinishing) {
            dialog.show()
        }
    }

    private class ItemClickListener(private val onChoice: (which: Int) -> Unit) : DialogInterface.OnClickListener {

        /**
         * Runs the callback with the tapped position before dismissing the dialog.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            onChoice(which)
            dialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // Without extras the form stays in create mode and no result is returned.
        extras?.let { extra ->
            this.currentClient = extra.get("clients") as ClientFirestore?
            val client = this.currentClient
            if (client != null) {
                editName.setText(client.name)
                editPhone.setText(client.phone)
                editEmail.setText(client.email)
                editComments.setText(client.description)
                this.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // The stored image field is a file name under ImageConfig.directory; NO_CACHE
                // makes Picasso skip its memory cache and read the file again.
                val imgFile = File(ImageConfig.directory + File.separator + client.image)
                val requestCreator = Picasso.with(this).load(imgFile)
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE)
                requestCreator.into(this.imageView)
            } else {
                // WAITING_RESULT is honored only when no client is being edited.
                if (extra.containsKey("WAITING_RESULT")) {
                    waitingResult = true
                }
            }
        }
        fab.setOnClickListener {
            // The image source dialog opens only when requestStoragePermission returns false.
            if (!requestStoragePermission()) {
                showImageSourceDialog()
            }
        }
    }

    //Contatos

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.import_contact -> pickContact()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == READ_CONTACTS_PERMISSION_REQUEST_CODE) {
            // A denied or empty result leaves the picker closed without any message.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchContactPicker()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful pick without a URI shows the not-imported message; a cancelled pick
                // does nothing.
                data?.data?.let {
                    loadContactFromUri(it)
                    return
                }
                Toast.makeText(this, R.string.error_message_contact_not_imported, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        /**
         * The request codes keep the contact picker result apart from the contacts permission
         * result.
         */
        private const val REQUEST_CONTACT = 4096
        private const val READ_CONTACTS_PERMISSION_REQUEST_CODE = 8192
    }

}
