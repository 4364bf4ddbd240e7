/*
 * Rebuilds the field's text after every edit and writes it back only when it changed, with a flag
 * that stops the write from re-running the formatting.
 */
package app.analytics;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a field as percentage text: the typed number with one decimal comma, followed by "%", so
 * CurrencyFormatter.parsePercentage can read it.
 */
public class PercentTextWatcher {

    public static TextWatcher create(final EditText editText) {
        return new TextWatcher() {
            // setText fires afterTextChanged again; this flag makes that nested call return at
            // once.
            private boolean formatting;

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
                // Example: "12.5%" becomes "12,5" and "1,2,3" becomes "1,2,3" here, then "1,23"
                // after later commas are dropped.
                String number = s.toString().replaceAll("[^0-9,.]", "").replace('.', ',');
                int comma = number.indexOf(',');
                if (comma >= 0) {
                    number = number.substring(0, comma + 1)
                            + number.substring(comma + 1).replace(",", "");
                }
                // With no digits left the field is cleared instead of showing a lone "%".
                String text = number.isEmpty() ? "" : number + "%";
                if (!text.equals(s.toString())) {
                    formatting = true;
                    editText.setText(text);
                    // The cursor goes before the "%", so typing continues in the number.
                    editText.setSelection(number.length());
                    formatting = false;
                }
            }
        };
    }
}
