package com.selnovio.controllers.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.analytics.ImageConfig
import com.selnovio.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * Base of the add/edit forms: sets the layout and toolbar, shows the add or edit menu and sends
 * its items to save, update and delete, and lets the user pick a photo from the camera or the
 * gallery, which is kept in photo and shown through setPhoto.
 */
abstract class BaseFormActivity : BaseActivity() {

    /**
     * Set by subclasses when the caller waits for the saved item as the activity result.
     */
    @JvmField
    protected var waitingResult: Boolean = false

    /**
     * The picked photo, null until the user picks one.
     */
    @JvmField
    protected var photo: Bitmap? = null

    protected abstract fun getLayoutRes(): Int

    protected abstract fun getMenuRes(): Int

    protected abstract fun getTitleRes(): Int

    protected abstract fun save()

    protected abstract fun update()

    protected abstract fun delete()

    protected open fun setPhoto(bitmap: Bitmap) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        setupToolbar(findViewById<Toolbar>(R.id.toolbar))
    }

    // The title is set here because subclasses choose between add and edit after super.onCreate.
    override fun onStart() {
        super.onStart()
        supportActionBar?.setTitle(getTitleRes())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(getMenuRes(), menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add -> save()
            R.id.action_edit -> update()
            R.id.action_delete -> delete()
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Asks whether the photo comes from the camera or the gallery and opens that screen.
     */
    fun showImageSourceDialog() {
        val sources = arrayOf(getString(R.string.photo_source_camera), getString(R.string.photo_source_gallery))
        AlertDialog.Builder(this)
            .setItems(sources) { _, which ->
                if (which == 0) {
                    // Without an output file the camera returns a thumbnail in the "data" extra.
                    startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE)
                } else {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/*"
                    startActivityForResult(intent, REQUEST_IMAGE_PICK)
                }
            }
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return

        val bitmap = when (requestCode) {
            REQUEST_IMAGE_CAPTURE -> data.extras?.get("data") as Bitmap?
            REQUEST_IMAGE_PICK -> data.data?.let { uri ->
                contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            }
            else -> null
        } ?: return

        photo = bitmap
        setPhoto(bitmap)
    }

    /**
     * Writes the bitmap as a JPEG under a new name in ImageConfig.directory and returns that name,
     * or null when the file cannot be written. Callers run it off the main thread.
     */
    fun encodePhoto(bitmap: Bitmap): String? {
        val directory = File(ImageConfig.directory)
        directory.mkdirs()
        val name = UUID.randomUUID().toString() + ".jpg"
        return try {
            FileOutputStream(File(directory, name)).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
            name
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        // Distinct from the contact pick (4096) and the contacts permission (8192) of
        // FormClientActivity.
        private const val REQUEST_IMAGE_CAPTURE = 1024
        private const val REQUEST_IMAGE_PICK = 2048
    }
}
