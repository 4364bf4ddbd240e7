/*
 * Shows a form to create a new service, or to edit one passed in the "services" extra, and stores
 * it through ServiceService. It follows the same flow as the product form but has no stock input,
 * and it loads an existing image with Picasso. onCreate fills the inputs from a passed service or
 * notes a "WAITING_RESULT" request. save() builds a new ServiceFirestore and update() changes the
 * loaded one. Each encodes the inherited photo and calls add() in a background AsyncTask before
 * the activity finishes.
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
import app.model.sale.ServiceFirestore;
import app.firestore.services.ServiceService;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selnovio.R;

import java.io.File;

public class FormServiceActivity extends BaseFormActivity {
    /**
     * Null until onCreate reads a passed service or save() creates one. getMenuRes and getTitleRes
     * choose add or edit from it.
     */
    private ServiceFirestore service;
    private EditText nameInput, salePriceInput, costPriceInput, descriptionInput;
    private ImageView serviceImage;
    private FloatingActionButton fab;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_form_service;
	}

	@Override
	protected int getMenuRes() {
		return (service == null) ? R.menu.form_add : R.menu.form_edit;
	}

	@Override
	protected int getTitleRes() {
		return (service == null) ? R.string.new_service : R.string.edit_service;
	}

	@Override
	protected void setPhoto(Bitmap bitmap) {
		serviceImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		serviceImage.setImageBitmap(bitmap);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		fab = findViewById(R.id.fab);
		serviceImage = findViewById(R.id.imageView);
		nameInput = findViewById(R.id.editName);
        salePriceInput = findViewById(R.id.editSalePrice);
        costPriceInput = findViewById(R.id.editCostPrice);
        descriptionInput = findViewById(R.id.editDescription);

        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A bundle without "services" gives null here, which keeps the form in add mode.
			service = (ServiceFirestore) extras.get("services");

			if (service != null) {
                nameInput.setText(service.getName());
                salePriceInput.setText(String.valueOf(service.getSalePrice()));
                // Prices are shown as text through String.valueOf, so 3.0 appears as "3.0".
                costPriceInput.setText(String.valueOf(service.getCostPrice()));
                descriptionInput.setText(service.getDescription());

                if(service.getImage() != null) {
					// The scale type is set before loading, so the stored picture is cropped to
					// fill the view, the same way setPhoto shows a new one.
					serviceImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

					File file = new File(ImageConfig.directory + File.separator + service.getImage());

					RequestCreator requestCreator = Picasso.with(this).load(file);
					// NO_CACHE skips Picasso's memory cache for this request, so a file rewritten
					// under the same name is read again instead of being served from memory.
					requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
					requestCreator.into(serviceImage);
				}
			} else if (extras.containsKey("WAITING_RESULT")) {
				// Only reached when no service was passed, so an edit never sets waitingResult.
				waitingResult = true;
			}
		}

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The photo choice waits until requestStoragePermission returns false. A tap that
				// triggers the request does nothing else.
				if (!requestStoragePermission()) {
					showImageSourceDialog();
				}
			}
		});
    }

	private boolean isRequiredEmpty() {
		// Only name and sale price must be filled; whitespace-only text passes this check.
		return nameInput.getText().toString().isEmpty() ||
			salePriceInput.getText().toString().isEmpty();
	}

	@Override
	public void save() {
		if (isRequiredEmpty()) {
			Toast.makeText(this, R.string.fill_required_fields, Toast.LENGTH_SHORT).show();
		} else {
			// A new object is built each time, so nothing from a previously loaded service is
			// carried over.
			service = new ServiceFirestore();
			service.setName(nameInput.getText().toString());
			service.setSalePrice(Double.valueOf(salePriceInput.getText().toString()));

			// Cost is optional; an empty input leaves the new object's default cost.
			if (!costPriceInput.getText().toString().isEmpty()) {
				service.setCostPrice(Double.valueOf(costPriceInput.getText().toString()));
			}

			service.setDescription(descriptionInput.getText().toString());

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... voids) {
					if (photo != null) {
						// The service's image value becomes whatever encodePhoto returns for the
						// picked bitmap.
						service.setImage(encodePhoto(photo));
					} else {
						// No picked photo means the new service has no image.
						service.setImage(null);
					}

					// The path is reserved before add() only when a result is awaited, so
					// toSearchableObject can carry it back.
					if (waitingResult) {
						String documentPath = ServiceService.INSTANCE.newDocument().getPath();
						service.setDocumentPath(documentPath);
					}

					ServiceService.INSTANCE.add(service);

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

					if(waitingResult) {
						Intent intent = new Intent();
						// The stored service goes back to the caller as a searchable object under
						// "SEARCHABLE_OBJECT".
						intent.putExtra("SEARCHABLE_OBJECT", service.toSearchableObject());
						setResult(RESULT_OK, intent);
					}

					finish();
				}
			}.execute();
		}
	}

	@Override
	protected void delete() {
		// Removes the loaded service and closes the form straight away.
		ServiceService.INSTANCE.remove(service);
		finish();
	}

	@Override
	public void update() {
		if (isRequiredEmpty()) {
			Toast.makeText(this, R.string.fill_required_fields, Toast.LENGTH_SHORT).show();
		} else {
			// Changes are made on the loaded object, so its other fields are kept when add()
			// writes it back.
			service.setName(nameInput.getText().toString());
			service.setSalePrice(Double.valueOf(salePriceInput.getText().toString()));

			if (!costPriceInput.getText().toString().isEmpty()) {
				service.setCostPrice(Double.valueOf(costPriceInput.getText().toString()));
			}

            service.setDescription(descriptionInput.getText().toString());

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... voids) {
					// An existing image value is kept when no new photo was picked.
					if (photo != null) {
						service.setImage(encodePhoto(photo));
					}

					ServiceService.INSTANCE.add(service);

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
					// The edit path closes without setting any result.
					finish();
				}
			}.execute();
		}
	}
}
