/*
 * Lists all products from ProductService, sorts them from the menu, narrows them by a text search,
 * and opens FormProductActivity to add or edit one. The full list lives in the SearchableActivity
 * base through setItems and getItems. Sorting and searching each build a new ProductAdapter
 * without changing that stored list. Opening the search hides the sort item; closing it shows the
 * item again and reloads every product from the service.
 */
package com.selnovio.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.ProductAdapter;
import app.model.sale.ProductFirestore;
import app.firestore.services.ProductService;
import app.firestore.services.ResultCallback;
import app.data.switchmap.ProductSortKt;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selnovio.R;

import java.util.ArrayList;
import java.util.List;

public class ProductsActivity extends SearchableActivity<ProductFirestore> implements AdapterView.OnItemClickListener {
	/**
	 * Looked up in onCreateOptionsMenu, so it stays null until the menu exists; the search
	 * callbacks check for that.
	 */
	private MenuItem sortMenuItem;
	private FloatingActionButton fab;

	@Override
	public int getMenuRes() {
		return R.menu.products_menu;
	}

	@Override
	public int getTitleRes() {
		return R.string.products;
	}

	@Override
	public int getHintRes() {
		return R.string.search_product;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.activity_products;
	}

	@Override
	public ListView getListView() {
		return findViewById(R.id.listView);
	}

	@Override
	public View getEmptyView() {
		return findViewById(R.id.tip);
	}

	@Override
	public void onSearchOpened() {
		if(sortMenuItem != null) {
			sortMenuItem.setVisible(false);
		}
	}

	@Override
	public void onSearchClosed() {
		if(sortMenuItem != null) {
			sortMenuItem.setVisible(true);
		}

		// Reloading replaces any filtered or sorted adapter with the full list from the service.
		loadProducts();
	}

	private void loadProducts() {
		ProductService.INSTANCE.loadAll(new ResultCallback<List<ProductFirestore>>() {
			@Override
			public void onResult(List<ProductFirestore> products) {
				// A null or empty list shows the empty view, and the stored items are left as they
				// were.
				if(products != null && !products.isEmpty()) {
					showListView();

					// The items are stored before the adapter is built from getItems().
					setItems(products);

					setAdapter(new ProductAdapter(ProductsActivity.this, R.layout.product_item, getItems()));

				} else {
					showEmptyView();
				}
			}
		});
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fab = findViewById(R.id.fab);

		loadProducts();

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No extra is sent, so the form opens in add mode.
				Intent intent = new Intent(ProductsActivity.this, FormProductActivity.class);
				startActivity(intent);
			}
		});

		getListView().setOnItemClickListener(this);

		// The search watcher is attached only when the base class supplies a search field.
		if(getSearchEdit() != null) {
			getSearchEdit().addTextChangedListener(new SearchWatcher());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The sort item is looked up after super.onCreateOptionsMenu has run, through the menu the
		// base class keeps.
		if(getMenu() != null) {
			sortMenuItem = getMenu().findItem(R.id.action_sort);
		}

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition reads from the current adapter, so a tap on a sorted or filtered list
		// opens the product shown in that row.
		ProductFirestore product = (ProductFirestore) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, FormProductActivity.class);
		// The cast selects the Parcelable overload of putExtra; FormProductActivity reads it back
		// under the same "products" key.
		intent.putExtra("products", (Parcelable) product);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.sort_by_name_growing:
				sortProducts(ProductFirestore.ProductSortOrder.Name);
				break;
			case R.id.sort_by_name_decreasing:
				sortProducts(ProductFirestore.ProductSortOrder.NameDescending);
				break;
			case R.id.sort_by_price_growing:
				sortProducts(ProductFirestore.ProductSortOrder.Price);
				break;
			case R.id.sort_by_price_decreasing:
				sortProducts(ProductFirestore.ProductSortOrder.PriceDescending);
				break;
			case R.id.sort_by_amount_growing:
				sortProducts(ProductFirestore.ProductSortOrder.Stock);
				break;
			case R.id.sort_by_amount_decreasing:
				sortProducts(ProductFirestore.ProductSortOrder.StockDescending);
				break;
			// Every case, home included, still goes on to the super call below.
			case android.R.id.home:
				finish();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

    private void sortProducts(ProductFirestore.ProductSortOrder sortType) {
        // The sort works on getItems(), and the result replaces only the adapter.
        List<ProductFirestore> data = ProductSortKt.sortProducts(getItems(), sortType);
        setAdapter(new ProductAdapter(this, R.layout.product_item, data));
    }

	// Keeps the products whose name and description contain every keyword of the query
	private List<ProductFirestore> filterProducts(List<ProductFirestore> products, String query) {
		// Lowercasing both the query and the text makes the match case-insensitive, and splitting
		// on runs of whitespace turns "Red  Box" into "red" and "box".
		query = query.toLowerCase();
		// A query with leading whitespace yields an empty first keyword, which contains() matches
		// in any text.
		String[] keywords = query.split("\\s+");

		List<ProductFirestore> filteredProducts = new ArrayList<>();

		for(ProductFirestore product: products) {
			// Name and description are joined with a space, so a keyword can't match across the
			// join: name "Tea" and description "Pot" give "tea pot", which doesn't contain
			// "teapot".
			String searchText = (product.getName() + " " + product.getDescription()).toLowerCase();

			// count starts at the number of keywords and drops by one per match. The product is
			// added when it reaches 0, and the first missing keyword breaks out. For "red box"
			// against the text "big red box", the add happens on the second keyword.
			int count = keywords.length;

			for(String keyword: keywords) {
				if(searchText.contains(keyword)) {
					count--;

					if(count == 0) {
						filteredProducts.add(product);
					}
				} else {
					break;
				}
			}
		}

		return filteredProducts;
	}


	/**
	 * Recomputes the filtered list from the search field on each edit. onTextChanged also sets the
	 * ListView's text filter and rebuilds the adapter from getFilteredItems().
	 */
	private class SearchWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(getSearchEdit() != null) {
				setSearchQuery(getSearchEdit().getText().toString());
			}

			if(getSearchQuery() != null) {
				// Filtering always starts from getItems(), the full list, not from the previous
				// filtered result.
				setFilteredItems(filterProducts(getItems(), getSearchQuery()));
			}

			// Empty text clears the ListView's own text filter; any other text is passed to it as
			// the filter string.
			if (TextUtils.isEmpty(s)) {
				if (getListView() != null) {
					getListView().clearTextFilter();
				}
			} else {
				if (getListView() != null) {
					getListView().setFilterText(s.toString());
				}
			}

			setAdapter(new ProductAdapter(ProductsActivity.this, R.layout.product_item, getFilteredItems()));
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(getSearchEdit() != null) {
				setSearchQuery(getSearchEdit().getText().toString());
			}

			// This repeats the filtering for the final text but does not rebuild the adapter, so
			// the list on screen comes from onTextChanged.
			if(getSearchQuery() != null) {
				setFilteredItems(filterProducts(getItems(), getSearchQuery()));
			}
		}
	}
}
