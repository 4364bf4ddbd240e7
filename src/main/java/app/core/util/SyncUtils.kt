@file:JvmName("SyncUtils")

package app.core.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * True when external storage may be written. Otherwise it asks for the permission with request
 * code 0, as BaseActivity.requestStoragePermission does, and returns false; the activity's
 * onRequestPermissionsResult carries on.
 */
fun canSync(activity: Activity): Boolean {
    val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
        return true
    }
    ActivityCompat.requestPermissions(activity, arrayOf(permission), 0)
    return false
}
