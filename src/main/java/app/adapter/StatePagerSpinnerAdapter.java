package app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.selnovio.R;

/**
 * The period spinner's two entries: position 0 shows the sales day by day, position 1 month by
 * month (the period type passed to MainActivity.loadSales).
 */
public class StatePagerSpinnerAdapter extends ArrayAdapter<String> {

    public StatePagerSpinnerAdapter(Context context) {
        super(context, R.layout.spinner_period_item, new String[]{
                context.getString(R.string.period_type_day),
                context.getString(R.string.period_type_month)
        });
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
