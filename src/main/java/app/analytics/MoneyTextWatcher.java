package app.analytics;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a field as money text: the typed digits are cents, so "450" shows as "R$ 4,50". A zero
 * value empties the field.
 */
public class MoneyTextWatcher implements TextWatcher {

    private final EditText editText;
    private boolean formatting;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        double value = CurrencyFormatter.parseMoney(s.toString());
        String text = value == 0 ? "" : CurrencyFormatter.format(value);
        if (!text.equals(s.toString())) {
            formatting = true;
            editText.setText(text);
            editText.setSelection(text.length());
            formatting = false;
        }
    }
}
