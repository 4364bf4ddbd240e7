/*
 * Fills ListView rows from Client objects using the holder pattern. getView inflates the caller's
 * layout only when no recycled view is offered, keeps its five views in a ViewHolder stored as the
 * view's tag, and on later calls takes the holder back from that tag. Each call then writes the
 * name, passes phone, e-mail and description through showText, and either loads the image file
 * into a circle with Picasso or shows the grey account icon.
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
import app.analytics.ImageConfig;
import app.model.sale.Client;

import java.io.File;
import java.util.List;

/**
 * Adapts clients to rows showing name, phone, e-mail, description and an image. Empty fields
 * take no space in the row.
 */
public class ClientAdapter extends ArrayAdapter<Client> {

    private Context context;
    private List<Client> items;
    private int layoutResource;

    public ClientAdapter(Context context, int layoutResource, List<Client> items) {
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
            // The layout comes from the caller, so it must contain the imageView, name, phone,
            // email and description ids.
            convertView = layoutInflater.inflate(layoutResource, null);

            viewHolder = new ViewHolder();
            viewHolder.image = convertView.findViewById(R.id.imageView);
            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.phone = convertView.findViewById(R.id.phone);
            viewHolder.email = convertView.findViewById(R.id.email);
            viewHolder.description = convertView.findViewById(R.id.description);

            // The tag is how a recycled view finds its holder again in the else branch. Without
            // it, getTag returns null and the field writes below fail.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Client client = items.get(position);

        viewHolder.name.setText(client.getName());
        showText(viewHolder.phone, client.getPhone());
        showText(viewHolder.email, client.getEmail());
        showText(viewHolder.description, client.getDescription());

        if (client.getImage() != null) {
            // The image holds a file name relative to ImageConfig.directory, so a client image
            // "a.jpg" is read from that directory plus the separator plus "a.jpg".
            final File file = new File(ImageConfig.directory + File.separator + client.getImage());
            RequestCreator picture = Picasso.with(context).load(file);
            picture.placeholder(R.drawable.account_grey);
            // The memory cache is not looked up, so a file rewritten under the same name is
            // decoded again.
            picture.memoryPolicy(MemoryPolicy.NO_CACHE);
            picture.transform(new CircleTransform());
            picture.into(viewHolder.image);
        } else {
            viewHolder.image.setImageResource(R.drawable.account_grey);
        }

        return convertView;
    }

    /**
     * Sets the text and collapses the view when the text is null or empty, so a recycled row never
     * keeps a field the current client lacks.
     */
    private void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text != null && !text.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class ViewHolder {
        ImageView image;
        TextView name;
        TextView phone;
        TextView email;
        TextView description;
    }

}
