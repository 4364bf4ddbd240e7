/*
 * Form for creating or editing a discount given either as a percentage or as a money amount. The
 * type comes from a spinner whose positions are compared with DiscountType values. onCreate reads
 * the intent: a "discounts" extra turns on edit mode and fills the form, and otherwise a
 * "WAITING_RESULT" key marks that the caller wants the new discount back. save builds a new
 * Discount and update changes the loaded one. Both check the form first, then write through
 * DiscountService in an AsyncTask with progress shown, and finish. The editing flag chooses the
 * menu and the title.
 */
package com.selnovio.controllers.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.adapter.IconSpinnerAdapter;
import app.analytics.CurrencyFormatter;
import app.analytics.MoneyTextWatcher;
import app.analytics.PercentTextWatcher;
import app.firestore.services.DiscountService;
import app.model.sale.Discount;
import app.ui.model.DiscountType;

import com.google.android.material.textfield.TextInputLayout;
import com.selnovio.R;

public class FormDiscountActivity extends BaseFormActivity {
    private EditText nameField,valueField,percentageField;
    private TextInputLayout valueLayout,percentageLayout;
    private Discount discount;
    private Spinner typeSpinner;
    /**
     * This stays false unless a discount arrives in the intent.
     */
    private boolean editing = false;

    /**
     * These watchers are added at the end of onCreate, after fillForm, so the text fillForm sets
     * does not pass through them.
     */
    private void addFormatters() {
        percentageField.addTextChangedListener(PercentTextWatcher.create(percentageField));
        valueField.addTextChangedListener(new MoneyTextWatcher(valueField));
    }

    /**
     * The form is invalid when the name is empty, or when both the parsed percentage and the
     * parsed money amount are zero or less. A positive value in either field is enough, whichever
     * type the spinner shows.
     */
    private boolean isFormInvalid() {
        return nameField.getText().toString().isEmpty()
                ||   (CurrencyFormatter.parsePercentage(percentageField.getText().toString()) <= 0 &&
                (CurrencyFormatter.parseMoney(valueField.getText().toString()) <= 0));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_form_discount;
    }

    @Override
    protected void save() {
        if(isFormInvalid()){
            Toast.makeText(this, R.string.fill_required_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        // save always makes a new Discount and assigns it to the field, and onPostExecute later
        // reads that object for the result.
        discount = new Discount();
        discount.setName(nameField.getText().toString());

        // The spinner position is compared with PERCENT's value, so positions must match type
        // values; any other position is stored as MONEY with the money field's amount.
        if(typeSpinner.getSelectedItemPosition() == DiscountType.PERCENT.getValue()) {
            discount.setType(DiscountType.PERCENT.getValue());
            discount.setQuantity(CurrencyFormatter.parsePercentage(percentageField.getText().toString()));
        }else {
            discount.setType(DiscountType.MONEY.getValue());
            discount.setQuantity(CurrencyFormatter.parseMoney(valueField.getText().toString()));
        }

        // onPreExecute shows progress on the UI thread, doInBackground calls the service away from
        // it, and onPostExecute hides progress and finishes on the UI thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                DiscountService.INSTANCE.save(discount);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                hideProgress();
                // Only a caller that sent WAITING_RESULT gets RESULT_OK and the discount under
                // "SEARCHABLE_OBJECT". Otherwise the activity finishes with no result set.
                if(waitingResult) {
                    Intent intent = new Intent();
                    intent.putExtra("SEARCHABLE_OBJECT", discount.toSearchableObject());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }

            @Override
            protected void onPreExecute() {
                showProgress(R.string.saving);
                super.onPreExecute();
            }
        }.execute();
    }

    @Override
    protected void delete() {
        // This removes the discount loaded from the intent and finishes at once, without waiting
        // for the service.
        DiscountService.INSTANCE.remove(discount);
        finish();
    }

    @Override
    protected void update() {
        if(isFormInvalid()){
            Toast.makeText(this, R.string.fill_required_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        // update changes the discount loaded in onCreate in place, so its other fields are kept
        // when it is saved back.
        discount.setName(nameField.getText().toString());

        if(typeSpinner.getSelectedItemPosition() == DiscountType.PERCENT.getValue()) {
            discount.setType(DiscountType.PERCENT.getValue());
            discount.setQuantity(CurrencyFormatter.parsePercentage(percentageField.getText().toString()));
        }else {
            discount.setType(DiscountType.MONEY.getValue());
            discount.setQuantity(CurrencyFormatter.parseMoney(valueField.getText().toString()));

        }

        // The task has the same shape as in save, but no result is returned to the caller.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                DiscountService.INSTANCE.save(discount);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                hideProgress();
                finish();
            }

            @Override
            protected void onPreExecute() {
                showProgress(R.string.saving);
                super.onPreExecute();
            }
        }.execute();
    }

    @Override
    protected int getMenuRes() {
        // The edit menu is used only when a discount came in through the intent; otherwise the add
        // menu is shown.
        return  editing ? R.menu.form_edit : R.menu.form_add;
    }

    @Override
    protected int getTitleRes() {
        return  editing ? R.string.edit_discount : R.string.new_discount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarColor(R.color.colorPrimaryDark);

        nameField = findViewById(R.id.editName);
        percentageField = findViewById(R.id.editDiscountPercentage);
        valueField = findViewById(R.id.editDiscountValue);
        percentageLayout = findViewById(R.id.discountPercentagelayout);
        valueLayout = findViewById(R.id.discountValueLayout);
        typeSpinner = findViewById(R.id.spinner);

        // The money hint shows the currency symbol from CurrencyFormatter, and the percentage hint
        // shows "%".
        valueLayout.setHint(getString(R.string.in_money)+"( "+CurrencyFormatter.getCurrencySymbol()+" )");
        percentageLayout.setHint(getString(R.string.in_percentage)+"( % )");

        IconSpinnerAdapter iconSpinnerAdapter = new IconSpinnerAdapter(this, R.layout.spinner_icon_text);
        typeSpinner.setAdapter(iconSpinnerAdapter);
        // Each selection maps the position to a DiscountType with fromValue and shows only the
        // input layout for that type.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                valueLayout.setVisibility(DiscountType.fromValue(position) == DiscountType.MONEY ? View.VISIBLE : View.GONE);
                percentageLayout.setVisibility(DiscountType.fromValue(position) == DiscountType.PERCENT ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // A missing key gives null here. Because of the else-if, an edit intent never sets
            // waitingResult.
            discount = (Discount) bundle.get("discounts");
            if(discount != null) {
                editing = true;
                fillForm(discount);
            }else if(bundle.containsKey("WAITING_RESULT")){
                waitingResult = true;
            }
        }
        // The formatters are added last, after any call to fillForm.
        addFormatters();
    }

    private void fillForm(Discount discount) {
        nameField.setText(discount.getName());

        // Selecting the stored type makes the listener above show the matching field, which relies
        // on positions matching type values.
        typeSpinner.setSelection(discount.getType());
        if(discount.getType() == DiscountType.PERCENT.getValue()) {
            // Only the field for the stored type is filled. A type that matches neither leaves
            // both fields empty.
            percentageField.setText(CurrencyFormatter.formatPercent(discount.getQuantity()));
        }else if(discount.getType() == DiscountType.MONEY.getValue()) {
            valueField.setText(CurrencyFormatter.format(discount.getQuantity()));
        }
    }

    @Override
    protected void setPhoto(Bitmap bitmap) {

    }
}
