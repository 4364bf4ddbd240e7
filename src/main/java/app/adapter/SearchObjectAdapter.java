package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import c.e.b.p;
import c.e.b.t;
import c.e.b.x;

import com.selnovio.R;

import app.analytics.CircleTransform;
import app.analytics.ImageConfig;
import app.catalog.ResponseInfo;

import java.io.File;
import java.util.List;

/**
 * Adapts search results to list rows, each showing the result's detail text and an image or
 * fallback icon chosen by the result's kind.
 */
public class SearchObjectAdapter extends BaseAdapter {

    private Context context;
    private List<ResponseInfo> items;

    public SearchObjectAdapter(Context context, List<ResponseInfo> items) {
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
        // The row's position doubles as its id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means layout parameters from the row's root element are
            // not applied.
            convertView = layoutInflater.inflate(R.layout.search_object_item, null);

            viewHolder = new ViewHolder();
            viewHolder.description = (TextView) convertView.findViewById(R.id.textDescription);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imageView);

            // The holder is stored on the view so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ResponseInfo info = items.get(position);

        viewHolder.description.setText(info.getDetail());

        // Order matters: the first matching flag wins, and a result with no flag set keeps the box
        // icon.
        int imageResource = R.drawable.box_flat;
        if (info.isClient()) imageResource = R.drawable.account_grey;
        else if (info.isProduct()) imageResource = R.drawable.ic_cube_outline_grey600_48dp;
        else if (info.isService()) imageResource = R.drawable.wrench_grey;
        else if (info.isSale()) imageResource = R.drawable.ic_sale_grey600_24dp;
        else if (info.isAddItem()) imageResource = R.drawable.plus_circle_grey;

        // A non-null message is treated as an image file name under the configured base path.
        if (info.getMessage() != null) {
            final File file = new File(ImageConfig.basePath + File.separator + info.getMessage());
            x c_picture = t.a(context).a(file);

            // The kind icon is used as a placeholder while the file loads, and caching is turned
            // off so a replaced file shows up.
            c_picture.a(imageResource);
            c_picture.a(p.NO_CACHE);
            c_picture.a(new CircleTransform());
            c_picture.a(viewHolder.image);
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
