/*
 * Renders service records as list rows with name, description, formatted sale price and picture.
 * The caller chooses the row layout, which must contain views with the ids imageView, name,
 * description and price; getView looks them up once per new row and keeps them in a holder in the
 * view's tag. The same list is handed to ArrayAdapter, so the rows ArrayAdapter counts are the
 * ones getView reads.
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
import app.model.sale.ServiceFirestore;

import java.io.File;
import java.util.List;

/**
 * Adapts services to rows showing name, optional description, formatted sale price and an image.
 */
public class ServiceAdapter extends ArrayAdapter<ServiceFirestore> {

    private Context context;
    private List<ServiceFirestore> items;
    private int layoutResource;

    public ServiceAdapter(Context context, int layoutResource, List<ServiceFirestore> items) {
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
            convertView = layoutInflater.inflate(layoutResource, null);

            viewHolder = new ViewHolder();
            viewHolder.image = convertView.findViewById(R.id.imageView);
            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.description = convertView.findViewById(R.id.description);
            viewHolder.price = convertView.findViewById(R.id.price);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ServiceFirestore service = items.get(position);

        // Any exception while binding is printed and swallowed, so a failing row comes back partly
        // filled instead of stopping the list.
        try {
            viewHolder.name.setText(service.getName());
            viewHolder.description.setText(service.getDescription());
            // A null or empty description hides the view with GONE, so the row closes up instead
            // of keeping a blank line.
            if (service.getDescription() != null && !service.getDescription().isEmpty())
                viewHolder.description.setVisibility(View.VISIBLE);
            else
                viewHolder.description.setVisibility(View.GONE);

            viewHolder.price.setText(CurrencyFormatter.format(service.getSalePrice()));

            // With no image name the wrench icon is shown; with one, the file under
            // ImageConfig.directory is loaded with a circle crop and no memory cache, and since no
            // placeholder is set the view shows what it held before until the load ends.
            if (service.getImage() != null) {
                final File file = new File(ImageConfig.directory + File.separator + service.getImage());
                RequestCreator picture = Picasso.with(context).load(file);
                picture.memoryPolicy(MemoryPolicy.NO_CACHE);
                picture.transform(new CircleTransform());
                picture.into(viewHolder.image);
            } else viewHolder.image.setImageResource(R.drawable.wrench_grey);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView name;
        TextView description;
        TextView price;
    }

}
