/*
 * Generic base activity for list screens with a toolbar search field. Subclasses supply the list
 * and empty views plus the layout, menu, title and hint resources. onCreate inflates the layout
 * and finds the toolbar and the search field. The search menu item shows the field, registers with
 * SearchManager and calls onSearchOpened. The close item unregisters, hides and clears the field,
 * then calls onSearchClosed. onDestroy unregisters again in case search was still open.
 */
package com.selnovio.controllers.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import app.core.analytics.SearchManager
import com.selnovio.R

/**
 * A implementação é responsável por lidar com as operações de busca nas listas.
 */
abstract class SearchableActivity<T> : BaseActivity() {

    /**
     * Null until onCreateOptionsMenu receives a non-null menu, and only this class can assign it.
     */
    var menu: Menu? = null
        private set
    private var closeMenuItem: MenuItem? = null
    private var searchMenuItem: MenuItem? = null
    /**
     * Both lists start empty and can be replaced by subclasses.
     */
    var items: List<T> = ArrayList()
    var filteredItems: List<T> = ArrayList()

    abstract fun getListView(): ListView
    abstract fun getEmptyView(): View
    abstract fun getLayoutRes(): Int
    abstract fun getMenuRes(): Int
    abstract fun getTitleRes(): Int
    abstract fun getHintRes(): Int
    abstract fun onSearchOpened()
    abstract fun onSearchClosed()

    /**
     * The empty view and the list are kept mutually exclusive: one is VISIBLE while the other is
     * GONE.
     */
    fun showEmptyView() {
        getEmptyView().visibility = View.VISIBLE
        getListView().visibility = View.GONE
    }

    fun showListView() {
        getEmptyView().visibility = View.GONE
        getListView().visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        toolbar = findViewById(R.id.toolbar)
        // If a layout from getLayoutRes lacks these ids, the fields stay null and every later safe
        // call on them does nothing.
        searchEdit = findViewById(R.id.edit_search)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(getMenuRes(), menu)
        if (menu != null) {
            this.menu = menu
            closeMenuItem = menu.findItem(R.id.action_close)
            searchMenuItem = menu.findItem(R.id.action_search)
        }
        // Passes this.menu, so a null argument hands super whatever menu was stored before.
        return super.onCreateOptionsMenu(this.menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id: Int? = item?.itemId

        if (id == android.R.id.home) finish()

        else if (id == R.id.action_search){
            // Search and close items swap visibility, so only one of them shows at a time.
            closeMenuItem?.isVisible = true
            searchMenuItem?.isVisible = false
            searchEdit?.visibility = View.VISIBLE
            searchEdit?.requestFocus()

            // Registers before calling onSearchOpened, so the subclass opens search already
            // subscribed.
            SearchManager.getInstance().addListener(this)

            //Callback
            onSearchOpened()
        }

        else if (id == R.id.action_close) {
            SearchManager.getInstance().removeListener(this)
            closeMenuItem?.isVisible = false
            searchMenuItem?.isVisible = true
            searchEdit?.visibility = View.GONE
            // Clearing the text makes the next open start from an empty query.
            searchEdit?.setText("")

            //Callback
            onSearchClosed()
        }

        // Every branch, including home after finish, still reaches super.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // A screen left with back, not the close item, is still a listener.
        SearchManager.getInstance().removeListener(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onCreate has found the views, and it re-applies hint and title each
        // time the screen becomes visible.
        searchEdit?.setHint(getHintRes())
        toolbar?.setTitle(getTitleRes())

        toolbar?.let { setupToolbar(it) }
        applyStatusBarColor(R.color.colorPrimaryDark)
    }

    /**
     * Declared here but assigned in onCreate, before onStart or any menu click reads them.
     */
    private var toolbar: Toolbar? = null
    private var searchEdit: EditText? = null
    var searchQuery: String? = null

    //Getters
    fun getSearchEdit(): EditText? = searchEdit
    fun setAdapter(adapter: BaseAdapter) {
        getListView().adapter = adapter
    }
}
