/*
 * Builds ViewPager pages from Feature.values(), so page order and count follow the enum's
 * declaration order. instantiateItem inflates a page, adds it to the container and returns the
 * view itself as the page key. isViewFromObject matches that key by identity, and destroyItem
 * removes the same view, so all three methods rely on the view being the key.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.selnovio.R;

import app.ui.model.Feature;

/**
 * One page per Feature, showing its icon, title and description.
 */
public class FeaturesPagerAdapter extends PagerAdapter {

    private Feature[] features = Feature.values();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Feature feature = features[position];
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.feature_page, container, false);

        ((ImageView) view.findViewById(R.id.imageView)).setImageResource(feature.getIconRes());
        ((TextView) view.findViewById(R.id.title)).setText(feature.getTitleRes());
        ((TextView) view.findViewById(R.id.description)).setText(feature.getDescriptionRes());

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return features.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
