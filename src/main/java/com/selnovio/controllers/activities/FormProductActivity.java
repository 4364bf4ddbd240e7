/*
 * Shows a form to create a new product, or to edit one passed in the "products" extra, and writes
 * it through ProductService. When that extra holds a product, onCreate fills the inputs from it
 * and the add/edit menu and title switch to their edit forms. Otherwise a "WAITING_RESULT" extra
 * sets waitingResult. save() builds a fresh ProductFirestore from the inputs and update() changes
 * the loaded one. Both encode the inherited photo and call add() in a background AsyncTask, then
 * finish the activity.
 */
package com.selnovio.controllers.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.analytics.ImageConfig;
import app.model.sale.ProductFirestore;
import app.firestore.services.ProductService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selnovio.R;

import java.io.File;

public class FormProductActivity extends BaseFormActivity {
    /**
     * Null for a new product. It is set in onCreate from the extra and replaced by a new object in
     * save().
     */
    private ProductFirestore product;
    private EditText nameInput, amountInput, salePriceInput, costPriceInput, descriptionInput;
    private ImageView productImage;
    private FloatingActionButton fab;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_form_product;
	}

	@Override
	protected int getMenuRes() {
		// A null product means the add form; a loaded product selects the edit menu.
		return (product == null) ? R.menu.form_add : R.menu.form_edit;
	}

	@Override
	protected int getTitleRes() {
		return (product == null) ? R.string.new_product : R.string.edit_product;
	}

	@Override
	protected void setPhoto(Bitmap bitmap) {
		// CENTER_CROP fills the view with the picked bitmap, cropping whatever overflows instead
		// of leaving empty bands.
		productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		productImage.setImageBitmap(bitmap);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		fab = findViewById(R.id.fab);
		productImage = findViewById(R.id.imageView);
		nameInput = findViewById(R.id.editName);
        salePriceInput = findViewById(R.id.editSalePrice);
		amountInput = findViewById(R.id.editAmount);
        costPriceInput = findViewById(R.id.editCostPrice);
        descriptionInput = findViewById(R.id.editDescription);

        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.get returns null for a missing key, so a bundle without "products" leaves
			// product null and the form in add mode.
			product = (ProductFirestore) extras.get("products");

			if (product != null) {
				nameInput.setText(product.getName());
				// String.valueOf turns the numeric fields into text, so a stock of 5 shows as "5"
				// and a price of 2.5 as "2.5".
				amountInput.setText(String.valueOf(product.getStock()));
				salePriceInput.setText(String.valueOf(product.getSalePrice()));
                costPriceInput.setText(String.valueOf(product.getCostPrice()));
				descriptionInput.setText(product.getDescription());

				// The stored image value is treated as a file name relative to
				// ImageConfig.directory.
				File file = new File(ImageConfig.directory + File.separator + product.getImage());

				if(product.getImage() != null) {
					// box_flat is both the error and the placeholder drawable, so the same
					// drawable shows whether or not the file loads.
					Glide.with(this)
							.load(file)
							.apply(new RequestOptions()
									.error(R.drawable.box_flat)
									.placeholder(R.drawable.box_flat)
							)
							.into(productImage);
				}

			} else if (extras.containsKey("WAITING_RESULT")) {
                // This is only checked when no product was passed, so waitingResult is never set
                // for an edit.
                waitingResult = true;
            }
		}

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The photo choice only opens when requestStoragePermission returns false. Otherwise
				// the tap is dropped and must be repeated.
				if (!requestStoragePermission()) {
					showImageSourceDialog();
				}
			}
		});
    }

	private boolean isRequiredEmpty() {
		// Name and sale price are the only required inputs; stock, cost and description may stay
		// empty. Text made only of spaces still counts as filled.
		return nameInput.getText().toString().isEmpty() ||
			salePriceInput.getText().toString().isEmpty();
	}

	@Override
	public void save() {
		if (isRequiredEmpty()) {
			Toast.makeText(this, R.string.fill_required_fields, Toast.LENGTH_SHORT).show();
		} else {
			// save() always starts from a new object, so it carries over no field from a product
			// loaded in onCreate.
			product = new ProductFirestore();
			product.setName(nameInput.getText().toString());
			// Double.valueOf parses the text, so "12.50" gives 12.5; the required-field check
			// above keeps an empty string from reaching it.
			product.setSalePrice(Double.valueOf(salePriceInput.getText().toString()));

			if (!amountInput.getText().toString().isEmpty()) {
				// An empty stock input leaves stock at whatever a new ProductFirestore holds by
				// default.
				product.setStock(Integer.valueOf(amountInput.getText().toString()));
			}

			if (!costPriceInput.getText().toString().isEmpty()) {
				product.setCostPrice(Double.valueOf(costPriceInput.getText().toString()));
			}

			product.setDescription(descriptionInput.getText().toString());

			// Encoding the photo and calling the service run on a background thread; onPreExecute
			// and onPostExecute run on the main thread around that work.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... voids) {
					if (photo != null) {
						// What encodePhoto returns is stored as the product's image value.
						product.setImage(encodePhoto(photo));
					} else {
						// With no photo picked, the new product is saved with no image.
						product.setImage(null);
					}

					// A document path is reserved up front only when a caller waits for the result.
					// The returned searchable object then refers to the stored document.
					if (waitingResult) {
						String documentPath = ProductService.INSTANCE.newDocument().getPath();
						product.setDocumentPath(documentPath);
					}
					ProductService.INSTANCE.add(product);

					return null;
				}

				@Override
				protected void onPreExecute() {
					showProgress(R.string.saving);
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					hideProgress();

					if (waitingResult) {
						Intent intent = new Intent();
						// The caller receives the saved product as a searchable object under
						// "SEARCHABLE_OBJECT", carrying the document path set above.
						intent.putExtra("SEARCHABLE_OBJECT", product.toSearchableObject());
						setResult(RESULT_OK, intent);
					}

					// finish() runs whether or not a result was set, once add() has returned.
					finish();
				}
			}.execute();
		}
	}

	@Override
	protected void delete() {
		// Removes the product that onCreate loaded, then closes the form without waiting.
		ProductService.INSTANCE.remove(product);
		finish();
	}

	@Override
	public void update() {
		if (isRequiredEmpty()) {
			Toast.makeText(this, R.string.fill_required_fields, Toast.LENGTH_SHORT).show();
		} else {
			// update() edits the loaded product in place, so fields the form doesn't show keep
			// their loaded values when add() writes it.
			product.setName(nameInput.getText().toString());
			product.setSalePrice(Double.valueOf(salePriceInput.getText().toString()));

			if (!amountInput.getText().toString().isEmpty()) {
				product.setStock(Integer.valueOf(amountInput.getText().toString()));
			}

			if (!costPriceInput.getText().toString().isEmpty()) {
				product.setCostPrice(Double.valueOf(costPriceInput.getText().toString()));
			}

            product.setDescription(descriptionInput.getText().toString());

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... voids) {
					// Unlike save(), no new photo leaves the existing image value in place instead
					// of clearing it.
					if (photo != null) {
						product.setImage(encodePhoto(photo));
					}
					ProductService.INSTANCE.add(product);

					return null;
				}

				@Override
				protected void onPreExecute() {
					showProgress(R.string.saving);
                    super.onPreExecute();
                }

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					hideProgress();
					// No result intent is set on this path; only save() returns one.
					finish();
				}
			}.execute();
		}
	}
}
