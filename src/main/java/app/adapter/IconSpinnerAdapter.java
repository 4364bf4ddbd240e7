/*
 * Feeds a Spinner with DiscountType entries arranged by byValue. getView and getDropDownView both
 * go through bindRow, so the closed spinner and its drop-down rows look the same. bindRow reuses a
 * recycled row when one is offered, otherwise inflates the caller's layout, and then sets the icon
 * and title of the type at that position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovio.R;

import app.ui.model.DiscountType;

/**
 * Spinner over the discount types, each row showing the type's icon and title. A type sits at the
 * position equal to its value, so the selected position can be read as a DiscountType value.
 */
public class IconSpinnerAdapter extends ArrayAdapter<DiscountType> {

    private Context context;
    private int layoutResource;

    public IconSpinnerAdapter(Context context, int layoutResource) {
        super(context, layoutResource, byValue());

        this.context = context;
        this.layoutResource = layoutResource;
    }

    /**
     * Places each type at the index equal to its value, so the values must run from 0 to n-1
     * without repeats. A value of n or more throws, and a repeated value leaves a null slot that
     * bindRow cannot draw. For example, a type with value 1 lands at position 1.
     */
    private static DiscountType[] byValue() {
        DiscountType[] types = new DiscountType[DiscountType.values().length];
        for (DiscountType type : DiscountType.values()) {
            types[type.getValue()] = type;
        }
        return types;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    private View bindRow(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResource, parent, false);
        }
        DiscountType type = getItem(position);

        ((ImageView) convertView.findViewById(R.id.imageView)).setImageResource(type.getIconRes());
        ((TextView) convertView.findViewById(R.id.title)).setText(type.getTitleRes());

        return convertView;
    }
}
