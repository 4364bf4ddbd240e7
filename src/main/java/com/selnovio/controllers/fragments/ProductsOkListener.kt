/*
 * Positive-button handler for the products dialog; clicking it runs no code.
 */
package com.selnovio.controllers.fragments

import android.content.DialogInterface

object ProductsOkListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface?, which: Int) {
  }
}
