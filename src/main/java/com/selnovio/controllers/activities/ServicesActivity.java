/*
 * Shows the stored services in a list built on the SearchableActivity base. The overrides give the
 * base class its title, menu, hint, layout, list view and empty view. Services are loaded once in
 * onCreate. An empty result shows the empty view, and any other result is stored with setItems and
 * shown through a ServiceAdapter. Typing filters the stored services word by word into the base
 * class's filtered list. The add button opens a blank service form, and tapping a row opens the
 * same form with that service attached.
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

import app.adapter.ServiceAdapter;
import app.model.sale.ServiceFirestore;
import app.firestore.services.ResultCallback;
import app.firestore.services.ServiceService;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selnovio.R;

import java.util.ArrayList;
import java.util.List;

/*
 * Def.: Display the list of services
*/
public class ServicesActivity extends SearchableActivity<ServiceFirestore> implements AdapterView.OnItemClickListener {
  /**
   * Opens FormServiceActivity with no extra, which is the path for entering a new service.
   */
  private FloatingActionButton addButton;

  @Override
  public int getTitleRes() {
    return R.string.services;
  }

  @Override
  public ListView getListView() {
    // Looks the view up by id on each call instead of caching it. The callers below check for null
    // each time.
    return findViewById(R.id.listView);
  }

  @Override
  public View getEmptyView() {
    return findViewById(R.id.tip);
  }

  @Override
  public int getMenuRes() {
    return R.menu.services_menu;
  }

  @Override
  public int getHintRes() {
    return R.string.search_service;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.activity_services;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addButton = findViewById(R.id.fab);

    loadServices();

    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ServicesActivity.this, FormServiceActivity.class);
        startActivity(intent);
      }
    });

    getListView().setOnItemClickListener(this);
    if (getSearchEdit() != null)
      getSearchEdit().addTextChangedListener(new ServiceSearchWatcher());
  }

  private void loadServices() {
    ServiceService.INSTANCE.loadAll(new ResultCallback<List<ServiceFirestore>>() {
      @Override
      public void onResult(List<ServiceFirestore> data) {
        // A null or empty answer shows the empty view and stores nothing, so getItems keeps
        // whatever the base class held before.
        if (data == null || data.isEmpty()) {
          showEmptyView();
        } else {
          showListView();
          setItems(data);
          // getItems() supplies the full item list that was just stored with setItems.
          setAdapter(new ServiceAdapter(ServicesActivity.this, R.layout.service_item, getItems()));
        }
      }
    });
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The row is read through the adapter that is currently set, so after a search the position
    // refers to the filtered list.
    ServiceFirestore service = (ServiceFirestore) parent.getItemAtPosition(position);

    Intent intent = new Intent(this, FormServiceActivity.class);
    // The cast needs ServiceFirestore to implement Parcelable, or it throws ClassCastException.
    // The form reads the service back under the "services" key.
    intent.putExtra("services", (Parcelable) service);
    startActivity(intent);
  }

  /**
   * Keeps a service only when every lowercased query word is a substring of its name plus
   * description. For example, "corte masc" matches name "Corte" with description "Masculino
   * adulto". A blank query keeps every service because the empty word matches any text.
   */
  private List<ServiceFirestore> filterServices(List<ServiceFirestore> services, String query) {
    String[] words = query.toLowerCase().split("\\s+"); // Divide em palavras

    List<ServiceFirestore> filteredList = new ArrayList<>();

    for (ServiceFirestore service : services) {
      String detailLower = (service.getName() + " " + service.getDescription()).toLowerCase();
      boolean match = true;

      // Verifica se todas as palavras da busca estão presentes
      for (String word : words) {
        if (!detailLower.contains(word)) {
          match = false;
          break;
        }
      }

      if (match) {
        filteredList.add(service);
      }
    }

    return filteredList;
  }

  @Override
  public void onSearchOpened() {

  }

  @Override
  public void onSearchClosed() {

  }

  /**
   * Both callbacks refresh the search query and the filtered list in the base class. Only
   * onTextChanged also rebuilds the adapter, so the visible list follows each edit.
   */
  private class ServiceSearchWatcher implements TextWatcher {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (getSearchEdit() != null)
        setSearchQuery(getSearchEdit().getText().toString());
      // When the query is still null, the previous filtered list is kept and shown unchanged.
      if (getSearchQuery() != null)
        setFilteredItems(filterServices(getItems(), getSearchQuery()));
      if (getListView() != null) {
        if (TextUtils.isEmpty(s)) {
          getListView().clearTextFilter();
        } else {
          getListView().setFilterText(s.toString());
        }
      }
      // Always builds a new adapter over getFilteredItems, even when the list view lookup above
      // returned null.
      setAdapter(new ServiceAdapter(ServicesActivity.this, R.layout.service_item, getFilteredItems()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      if (getSearchEdit() != null)
        setSearchQuery(getSearchEdit().getText().toString());
      if (getSearchQuery() != null)
        setFilteredItems(filterServices(getItems(), getSearchQuery()));
    }
  }
}
