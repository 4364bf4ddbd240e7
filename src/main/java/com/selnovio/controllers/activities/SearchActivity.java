/*
 * Lets the user pick or create a client, product, service or discount, and hands the pick back to
 * the activity that started this one. The SEARCHABLE_TYPE extra is a string resource id. It sets
 * the search hint, the form to open and which service loads the records. Each load appends its
 * records to items after a leading create entry and shows the whole list. Typing rebuilds the list
 * from the words typed. Tapping a record returns it in the SEARCHABLE_OBJECT extra. Tapping the
 * create entry opens the form, and whatever that form returns is passed straight back.
 */
package com.selnovio.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.adapter.SearchObjectAdapter;
import app.model.sale.Client;
import app.model.sale.Discount;
import app.model.sale.ProductFirestore;
import app.model.sale.ServiceFirestore;
import app.firestore.services.ClientService;
import app.firestore.services.DiscountService;
import app.firestore.services.ProductService;
import app.firestore.services.ResultCallback;
import app.firestore.services.ServiceService;
import app.catalog.SearchableObject;
import app.core.util.AdsManager;

import com.selnovio.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
  private EditText searchField;
  private ImageView searchIcon, cancelIcon;
  private TextView emptyMessage;
  private ListView listView;
  private Toolbar toolbar;
  /**
   * Holds the create entry first and then every loaded record. The filter always starts from this
   * full list, so it is only ever appended to and never replaced.
   */
  private List<SearchableObject> items = new ArrayList<>();
  /**
   * Holds the result of the last filter pass and is rebuilt on each text change. It stays null
   * until the user first types.
   */
  private List<SearchableObject> filteredItems;
  private String query;
  /**
   * The form opened by the create entry. It is set only when searchableType matches one of the
   * four known types.
   */
  private Class targetClass;
  private SearchObjectAdapter adapter;
  private int searchableType;

  /**
   * Recomputes the matches from the whole search field on each edit, so the order of keystrokes
   * and deletions does not matter.
   */
  private class SearchTextWatcher implements TextWatcher {
    public void afterTextChanged(Editable editable) {
      query = searchField.getText().toString();
      filteredItems = filterItems(items, query);
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
      /* Do nothing */
    }

    /**
     * This is where the list is rebuilt. It builds a new adapter over filteredItems on every
     * change, so the list rows always match the current filter result.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      query = searchField.getText().toString();
      filteredItems = filterItems(items, query);
      // An empty field clears the list's own text filter and hides the cancel icon. Any text sets
      // that filter and shows the cancel icon next to the search icon.
      if (TextUtils.isEmpty(s)) {
        searchIcon.setVisibility(View.VISIBLE);
        cancelIcon.setVisibility(View.GONE);
        listView.clearTextFilter();
      } else {
        listView.setFilterText(s.toString());
        searchIcon.setVisibility(View.VISIBLE);
        cancelIcon.setVisibility(View.VISIBLE);
      }
      adapter = new SearchObjectAdapter(SearchActivity.this, filteredItems);
      listView.setAdapter(adapter);
    }
  }

  /**
   * Appends one searchable entry per client to items once the service answers. A null result adds
   * nothing, but the list is still shown with the create entry.
   */
  private void loadClientItems() {
    ClientService.INSTANCE.loadAll(new ResultCallback<List<Client>>() {
      @Override
      public void onResult(List<Client> data) {
        if (data != null) {
          for (Client client : data) {
            items.add(client.toSearchableObject());
          }
        }
        // Showing the list here also covers a null result, so the create entry is shown even when
        // loading fails.
        showItems();
      }
    });
  }

  private void loadDiscountItems() {
    DiscountService.INSTANCE.loadAll(new ResultCallback<List<Discount>>() {
      @Override
      public void onResult(List<Discount> data) {
        if (data != null) {
          for (Discount discount : data) {
            items.add(discount.toSearchableObject());
          }
        }
        showItems();
      }
    });
  }

  private void loadProductItems() {
    ProductService.INSTANCE.loadAll(new ResultCallback<List<ProductFirestore>>() {
      @Override
      public void onResult(List<ProductFirestore> data) {
        if (data != null) {
          for (ProductFirestore product : data) {
            items.add(product.toSearchableObject());
          }
        }
        showItems();
      }
    });
  }

  private void loadServiceItems() {
    ServiceService.INSTANCE.loadAll(new ResultCallback<List<ServiceFirestore>>() {
      @Override
      public void onResult(List<ServiceFirestore> data) {
        if (data != null) {
          for (ServiceFirestore service : data) {
            items.add(service.toSearchableObject());
          }
        }
        showItems();
      }
    });
  }

  /**
   * Builds a new adapter over the full items list. It ignores any text already typed, so results
   * that arrive after typing replace the filtered view.
   */
  private void showItems() {
    adapter = new SearchObjectAdapter(this, items);
    listView.setAdapter(adapter);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK answer to request code 3, the create-form launch, counts. The new object
    // from that form is forwarded as if it had been picked from the list.
    if (resultCode == RESULT_OK) {
      SearchableObject searchableObject = (SearchableObject) data.getExtras().get("SEARCHABLE_OBJECT");
      if (requestCode == 3) {
        Intent intent = new Intent();
        intent.putExtra("SEARCHABLE_OBJECT", searchableObject);
        setResult(RESULT_OK, intent);
        finish();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Apply status bar color
    applyStatusBarColor(R.color.colorPrimaryDark);

    searchIcon = findViewById(R.id.image_search);
    cancelIcon = findViewById(R.id.image_cancel);
    emptyMessage = findViewById(R.id.sem_resultados);
    listView = findViewById(R.id.list);
    searchField = findViewById(R.id.edit_search);
    cancelIcon.setVisibility(View.GONE);
    emptyMessage.setVisibility(View.GONE);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // Used as a string resource for the hint and compared against the four type resources. For
      // example, R.string.client shows the hint search text plus the client label, opens
      // FormClientActivity and loads clients.
      searchableType = extras.getInt("SEARCHABLE_TYPE");

      searchField.setHint(getString(R.string.search) + " " +
          getString(searchableType));

      //Inserting create new object button
      SearchableObject createItem = new SearchableObject(269);
      createItem.setName(getString(R.string.create));
      // Added before any loader runs, so it stays at the top of items. Like every other entry, it
      // drops out of the results when its name does not contain the typed words.
      items.add(createItem);

      // If the type matches none of the four branches, no loader runs and no adapter is set, so
      // the list stays blank.
      if (searchableType == R.string.client) {
        targetClass = FormClientActivity.class;
        loadClientItems();
      } else if (searchableType == R.string.product) {
        targetClass = FormProductActivity.class;
        loadProductItems();
      } else if (searchableType == R.string.service) {
        targetClass = FormServiceActivity.class;
        loadServiceItems();
      } else if (searchableType == R.string.discount) {
        targetClass = FormDiscountActivity.class;
        loadDiscountItems();
      }
    }

    searchField.addTextChangedListener(new SearchTextWatcher());

    searchIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AdsManager.getInstance().showAd(SearchActivity.this);
      }
    });

    cancelIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clearing the text fires the watcher with an empty string, which brings back every item
        // and resets the list filter.
        searchField.setText("");
        if (cancelIcon.getVisibility() == View.VISIBLE)
          cancelIcon.setVisibility(View.GONE);
        searchField.requestFocus();
      }
    });

    listView.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is read through the current adapter, so the position refers to the filtered
            // list and not to items.
            SearchableObject selectedItem =
                (SearchableObject) parent.getItemAtPosition(position);

            // Opens the form with WAITING_RESULT set. The answer comes back in onActivityResult
            // under request code 3.
            if (selectedItem.isCreateNew()) {
              Intent intent = new Intent(SearchActivity.this, targetClass);
              intent.putExtra("WAITING_RESULT", true);
              startActivityForResult(intent, 3);
            } else {
              Intent intent = new Intent();
              intent.putExtra("SEARCHABLE_OBJECT", selectedItem);
              setResult(RESULT_OK, intent);
              finish();
            }
          }
        });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key closes the ad and finishes this activity, and the event is still passed on to
    // the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      AdsManager.getInstance().closeAd(this);
      this.finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      AdsManager.getInstance().closeAd(this);
      this.finish();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Keeps an item only if every query word appears somewhere in its lowercased name plus
   * description. For example, "red  shirt" becomes the words red and shirt, and it matches name
   * "Shirt" with description "Red cotton". An empty query splits into one empty word, which every
   * string contains, so all items pass.
   */
  private List<SearchableObject> filterItems(List<SearchableObject> items, String query) {
    String[] words = query.toLowerCase().split("\\s+"); // Divide em palavras

    List<SearchableObject> filteredList = new ArrayList<>();

    for (SearchableObject item : items) {
      String detailLower = (item.getName() + " " + item.getDescription()).toLowerCase();
      boolean match = true;

      // Verifica se todas as palavras da busca estão presentes
      for (String word : words) {
        if (!detailLower.contains(word)) {
          match = false;
          break;
        }
      }

      if (match) {
        filteredList.add(item);
      }
    }

    return filteredList;
  }
}
