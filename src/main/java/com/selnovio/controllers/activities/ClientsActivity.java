/*
 * Lists the clients loaded from ClientService in the ListView that the SearchableActivity base
 * manages, and narrows that list as the user types a search. onCreate starts the load and wires
 * the add button, row clicks and the search watcher. The load callback stores the full list with
 * setItems and shows an adapter over it, or shows the tip view when nothing came back. Each edit
 * to the search text builds a filtered list from getItems() with filterClients and swaps in an
 * adapter over it. Tapping a row or the add button opens FormClientActivity, and only a tap passes
 * a client under "clients".
 */
package com.selnovio.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selnovio.R;

import app.adapter.ClientAdapter;
import app.firestore.services.ClientService;
import app.firestore.services.ResultCallback;
import app.model.sale.Client;

import java.util.ArrayList;
import java.util.List;

public class ClientsActivity extends SearchableActivity<Client> implements AdapterView.OnItemClickListener,View.OnClickListener{
    private FloatingActionButton addButton;

    /**
     * The result comes back through a callback, and a null list is treated like an empty one, so
     * both show the tip view. The adapter is built over getItems(), the list just stored, so the
     * first screen shows every loaded client.
     */
    private void loadClients() {
        ClientService.INSTANCE.loadAll(new ResultCallback<List<Client>>() {
            @Override
            public void onResult(List<Client> result) {
                if(result != null && !result.isEmpty()) {
                    showListView();
                    setItems(result);
                    setAdapter(new ClientAdapter(ClientsActivity.this,R.layout.client_item,getItems()));
                }else
                    showEmptyView();
            }
        });
    }

    /**
     * This is looked up afresh on every call; the activity uses it here for the row listener and
     * in the watcher for the text filter.
     */
    @Override
    public ListView getListView() {
        return findViewById(R.id.listView);
    }

    @Override
    public View getEmptyView() {
        return findViewById(R.id.tip);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.fab){
            // No extra goes on this intent, unlike onItemClick, which passes the tapped client.
            startActivity(new Intent(this,FormClientActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addButton = findViewById(R.id.fab);
        loadClients();
        addButton.setOnClickListener(this);
        getListView().setOnItemClickListener(this);
        // The search watcher is attached only when getSearchEdit() returns a view.
        if(getSearchEdit() != null)
            getSearchEdit().addTextChangedListener(new SearchTextWatcher());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from whichever adapter is current, the full list or the filtered one, so
        // the position matches what is on screen.
        Client client = (Client) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, FormClientActivity.class);

        // The cast to Parcelable needs Client to implement it, or it throws ClassCastException
        // before the activity starts.
        intent.putExtra("clients", (Parcelable) client);
        startActivity(intent);
    }

    /**
     * Android calls onTextChanged before afterTextChanged on each edit, and both re-read the query
     * and recompute the filtered list. Only onTextChanged also updates the ListView filter text
     * and builds a new adapter, so the adapter holds the list computed in that call.
     */
    private class SearchTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void afterTextChanged(Editable s) {
            if (getSearchEdit() != null)
                setSearchQuery(getSearchEdit().getText().toString());
            // When there is no search view, the query is not refreshed, and the null check skips
            // filtering if no query was ever set.
            if (getSearchQuery() != null) {
                setFilteredItems(filterClients(getItems(),getSearchQuery()));
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (getSearchEdit() != null)
                setSearchQuery(getSearchEdit().getText().toString());
            if (getSearchQuery() != null) {
                setFilteredItems(filterClients(getItems(),getSearchQuery()));
            }

            // Deleting the last character gives an empty s, so the text filter is cleared.
            // setFilterText below still runs with "".
            if (TextUtils.isEmpty(s)) {
                getListView().clearTextFilter();
            }
            getListView().setFilterText(s.toString());
            // A new adapter is built on every edit, over the filtered list set a few lines above.
            setAdapter(new ClientAdapter(ClientsActivity.this,R.layout.client_item,getFilteredItems()));
        }
    }

    // keeps clients whose name and description contain every word of the query
    private List<Client> filterClients(List<Client> clients, String query){
        // Words are split on runs of whitespace. Example: "Ana  Silva" gives ["ana","silva"], and
        // a client passes only if both are found: each hit counts remaining down from 2 to 0, and
        // the first miss stops the loop. An empty query gives [""], which every client contains,
        // and a leading space adds an empty first word that always matches.
        String[] words = query.toLowerCase().split("\\s+");
        List<Client> resultList = new ArrayList<>();
        boolean matchesAll;
        for (Client client : clients) {
            matchesAll = false;
            // The space keeps the name and the description as separate words. Example: name "Ana"
            // and description "Lima" give "ana lima", so the query "analima" finds nothing.
            String clientString = (client.getName() + " " +  client.getDescription()).toLowerCase();
            int remaining = words.length;
            for(String word : words){
                if(clientString.contains(word)){
                    if(--remaining == 0) {
                        matchesAll = true;
                        break;
                    }
                }else {
                    break;
                }
            }
            // matchesAll is reset to false for each client, so a client is added only when the
            // inner loop reached zero for that client.
            if(matchesAll)
                resultList.add(client);
        }

        return resultList;
    }

    /**
     * The remaining overrides give the base class its hint, menu, title and layout resources. The
     * two search callbacks do nothing here.
     */
    @Override
    public int getHintRes() {
        return R.string.search_client;
    }

    @Override
    public void onSearchOpened() {

    }

    @Override
    public void onSearchClosed() {

    }

    @Override
    public int getMenuRes() {
        return R.menu.clients_menu;
    }

    @Override
    public int getTitleRes() {
        return R.string.clients;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_clients;
    }
}
