/*
 * Fills ListView rows from ProductFirestore items using the holder pattern. getView inflates the
 * caller's layout only when no recycled view is offered, keeps its four views in a ViewHolder
 * stored as the tag, and reuses that holder otherwise. Each call writes the name, the sale price
 * through CurrencyFormatter and the stock through a string resource. It then loads the product's
 * image file into a circle with Picasso, or shows a flat box icon when there is no image.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.selnovio.R;

import app.analytics.CircleTransform;
import app.analytics.CurrencyFormatter;
import app.analytics.ImageConfig;
import app.model.sale.ProductFirestore;

import java.io.File;
import java.util.List;

/**
 * Adapts products to rows showing name, formatted sale price, stock and an image.
 */
public class ProductAdapter extends ArrayAdapter<ProductFirestore> {

    private Context context;
    private List<ProductFirestore> items;
    private int layoutResource;

    public ProductAdapter(Context context, int layoutResource, List<ProductFirestore> items) {
        super(context, layoutResource, items);

        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout comes from the caller, so it must contain the imageView, name, price and
            // amount ids.
            convertView = layoutInflater.inflate(layoutResource, null);

            viewHolder = new ViewHolder();
            viewHolder.image = convertView.findViewById(R.id.imageView);
            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.price = convertView.findViewById(R.id.price);
            viewHolder.stock = convertView.findViewById(R.id.amount);

            convertView.setTag(viewHolder);
        } else {
            // A recycled view carries the holder that the branch above stored as its tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ProductFirestore product = items.get(position);

        viewHolder.name.setText(product.getName());
        viewHolder.price.setText(CurrencyFormatter.format(product.getSalePrice()));
        // The stock is passed as the format argument of product_stock, so the resource decides the
        // wording around the number.
        viewHolder.stock.setText(context.getString(R.string.product_stock, product.getStock()));

        if (product.getImage() != null) {
            // A product image "p.jpg" is read from ImageConfig.directory plus the separator plus
            // "p.jpg". A null image name skips loading and shows the box.
            final File file = new File(ImageConfig.directory + File.separator + product.getImage());
            RequestCreator picture = Picasso.with(context).load(file);
            // The box stays in place while the file loads, so a recycled row does not show the
            // previous product's image.
            picture.placeholder(R.drawable.box_flat);
            // The memory cache is not looked up, so each bind decodes the file again and a picture
            // rewritten under the same name shows the new content.
            picture.memoryPolicy(MemoryPolicy.NO_CACHE);
            picture.transform(new CircleTransform());
            picture.into(viewHolder.image);
        } else {
            viewHolder.image.setImageResource(R.drawable.box_flat);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
        TextView stock;
    }

}
