/*
 * Binds Discount objects to RecyclerView rows. onBindViewHolder maps the stored type number to a
 * DiscountType with fromValue, then picks the formatter and the icon from that type. It also
 * attaches a tap handler that hands the row's discount to the listener, if one is set when the tap
 * happens. Rows are inflated from discount_item, and their three views are looked up once in
 * ViewHolder.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnovio.R;

import app.analytics.CurrencyFormatter;
import app.model.sale.Discount;
import app.ui.model.DiscountType;

import java.util.List;

/**
 * Adapts discounts to rows showing the type's icon, the name and the value, as a percentage or as
 * money by the discount's type. A tap reports the discount to the click listener.
 */
public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.ViewHolder> {

    private List<Discount> discounts;
    private DiscountClickListener discountClickListener;

    public DiscountAdapter(List<Discount> discounts) {
        this.discounts = discounts;
    }

    public void setDiscountClickListener(DiscountClickListener discountClickListener) {
        this.discountClickListener = discountClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discount_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Discount discount = discounts.get(position);
        DiscountType type = DiscountType.fromValue(discount.getType());

        holder.name.setText(discount.getName());
        // The quantity is read by type: PERCENT treats it as a fraction, so 0.1 shows as "10%",
        // and MONEY treats it as an amount, so 15 shows as "R$ 15,00". Any other result from
        // fromValue, null included, leaves the value text as it was.
        if (type == DiscountType.PERCENT) {
            holder.value.setText(CurrencyFormatter.formatPercent(discount.getQuantity()));
        } else if (type == DiscountType.MONEY) {
            holder.value.setText(CurrencyFormatter.format(discount.getQuantity()));
        }
        // A null type keeps whatever icon the view already holds.
        if (type != null) {
            holder.icon.setImageResource(type.getIconRes());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (discountClickListener != null) {
                    discountClickListener.onDiscountClick(discount);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return discounts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView value;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageView);
            name = itemView.findViewById(R.id.name);
            value = itemView.findViewById(R.id.value);
        }
    }

    public interface DiscountClickListener {
        void onDiscountClick(Discount discount);
    }
}
