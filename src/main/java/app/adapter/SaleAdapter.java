/*
 * Fills list cards from SaleFirestore items using the holder pattern. getView inflates the
 * caller's layout only for a new row, keeps the date, client, total and status views in a
 * ViewHolder stored as the tag, and reuses that holder for recycled rows. Each call turns the
 * sale's fields into text. A missing date or client is written as "", so a recycled card keeps no
 * old value.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnovio.R;

import app.analytics.CurrencyFormatter;
import app.analytics.DateFormatter;
import app.model.sale.SaleFirestore;

import java.util.List;

/**
 * Adapts sales to cards showing the date, the client's name, the total after the discount and
 * whether the sale is paid. The list it was given is kept and handed back by getSales.
 */
public class SaleAdapter extends ArrayAdapter<SaleFirestore> {

    private Context context;
    private List<SaleFirestore> sales;
    private int layoutResource;

    public SaleAdapter(Context context, int layoutResource, List<SaleFirestore> sales) {
        super(context, layoutResource, sales);

        this.layoutResource = layoutResource;
        this.context = context;
        this.sales = sales;
    }

    /**
     * Hands out the list object given to the constructor, not a copy.
     */
    public List<SaleFirestore> getSales() {
        return sales;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(layoutResource, null);

            viewHolder = new ViewHolder();
            viewHolder.date = convertView.findViewById(R.id.date);
            viewHolder.client = convertView.findViewById(R.id.client);
            viewHolder.total = convertView.findViewById(R.id.total);
            viewHolder.status = convertView.findViewById(R.id.status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SaleFirestore sale = sales.get(position);

        // A null date or client shows as empty text instead of reaching DateFormatter or getName.
        viewHolder.date.setText(sale.getDate() != null ? DateFormatter.format(sale.getDate(), "/") : "");
        viewHolder.client.setText(sale.getClient() != null ? sale.getClient().getName() : "");
        viewHolder.total.setText(CurrencyFormatter.format(sale.getTotalWithDiscountValue()));
        // Only the Paid status value reads as paid. Every other status number, including unknown
        // ones, shows the not-paid text.
        viewHolder.status.setText(sale.getStatus() == SaleFirestore.PaymentStatus.Paid.getValue()
                ? R.string.sale_paid : R.string.sale_not_paid);

        return convertView;
    }

    private class ViewHolder {
        TextView date;
        TextView client;
        TextView total;
        TextView status;
    }

}
