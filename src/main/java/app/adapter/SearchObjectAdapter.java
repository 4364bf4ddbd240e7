/*
 * Shows a list of searchable objects as rows with a name and an icon or picture. The list passed
 * in is held directly and read by getCount, getItem and getView, so its size and order define the
 * rows. getView builds or reuses a row, picks a fallback icon from the item's kind flags and, when
 * the item names an image file, loads that file over it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.selnovio.R;

import app.analytics.CircleTransform;
import app.analytics.ImageConfig;
import app.catalog.SearchableObject;

import java.io.File;
import java.util.List;

public class SearchObjectAdapter extends BaseAdapter {

    private Context context;
    private List<SearchableObject> items;

    public SearchObjectAdapter(Context context, List<SearchableObject> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when the list has no recycled view to offer; the holder stored in
        // the tag spares repeated findViewById lookups when a row is reused.
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.search_object_item, null);

            viewHolder = new ViewHolder();
            viewHolder.description = convertView.findViewById(R.id.textDescription);
            viewHolder.image = convertView.findViewById(R.id.imageView);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SearchableObject info = items.get(position);

        viewHolder.description.setText(info.getName());

        // The first true flag wins, in the order client, product, service, discount, create-new,
        // and an item with none keeps the box icon; for example, an item that is both client and
        // product gets the client icon.
        int imageResource = R.drawable.box_flat;
        if (info.isClient()) imageResource = R.drawable.account_grey;
        else if (info.isProduct()) imageResource = R.drawable.ic_cube_outline_grey600_48dp;
        else if (info.isService()) imageResource = R.drawable.wrench_grey;
        else if (info.isDiscount()) imageResource = R.drawable.ic_sale_grey600_24dp;
        else if (info.isCreateNew()) imageResource = R.drawable.plus_circle_grey;

        if (info.getImage() != null) {
            final File file = new File(ImageConfig.directory + File.separator + info.getImage());
            RequestCreator picture = Picasso.with(context).load(file);

            // The kind icon shows until the file has loaded, and the memory cache is neither read
            // nor written, so each bind reads the file from disk again.
            picture.placeholder(imageResource);
            picture.memoryPolicy(MemoryPolicy.NO_CACHE);
            picture.transform(new CircleTransform());
            picture.into(viewHolder.image);
        } else {
            viewHolder.image.setImageResource(imageResource);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView description;
    }

}
