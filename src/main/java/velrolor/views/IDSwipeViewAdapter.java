package velrolor.views;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * An adapter for use with a ViewPager.
 */
public abstract class IDSwipeViewAdapter<T> extends PagerAdapter {

    public ArrayList<T> items;
    int layoutResource;
    SparseArray<View> views = new SparseArray<>();
    /**
     * Continuous mode repeats the items this many times, e.g. 3 items give 303 pages, and page 250
     * shows item 250 % 3 = 1.
     */
    protected static int CONTINUOUS_MODULUS = 101;
    protected boolean continuous = false;

    public IDSwipeViewAdapter(int layoutResource) {
        this.layoutResource = layoutResource;
    }

    // For generated / custom views (no layout resource)
    public IDSwipeViewAdapter() {
    }

    public IDSwipeViewAdapter(int layoutResource, ArrayList<T> items) {
        this.items = items;
        this.layoutResource = layoutResource;
    }

    public IDSwipeViewAdapter(ArrayList<T> items) {
        this.items = items;
    }

    public abstract View getView(View v, int position, T item);

    /**
     * Wrapper for getView that allows using a different layout resource for each position.
     *
     * @param position
     * @return the int layoutResource for each position
     */
    public int getLayoutResourceForPosition(int position) {
        // Override to use a different layout per position.
        return layoutResource;
    }

    /**
     * invoked when view appears at this position
     */
    public abstract void onEnterView(int position, T item);

    // Find a view that is at this position
    public View getViewAtPosition(int pos) {
        return views.get(pos);
    }

    public void setItems(ArrayList<T> items) {
        // Passing the same list instance does nothing, even if its contents changed; call
        // notifyDataSetChanged directly then.
        if (this.items != items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (continuous) {
            position = position % (items.size());
        }

        View v = View.inflate(container.getContext(), getLayoutResourceForPosition(position), null);
        v = getView(v, position, getItemAtPosition(position));
        // Keys are item indices, so in continuous mode pages showing the same item share one
        // entry, and the latest view replaces the earlier one.
        views.append(position, v);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // An emptied list has no size to take the modulo of.
        if (continuous && getCount() > 0) {
            position = position % (items.size());
        }
        views.remove(position);
        container.removeView((View) object);
    }

    // In continuous mode the items repeat, for a continuously scrolling ("carousel") pager
    @Override
    public int getCount() {
        // No items gives zero pages.
        if (items == null) return 0;
        if (continuous) return CONTINUOUS_MODULUS * items.size();
        else return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Backwards, as dropping an entry moves the later ones down
        for (int i = views.size() - 1; i >= 0; i--) {
            int pos = views.keyAt(i);
            View v = views.valueAt(i);
            // Views past the new end are dropped with their own entry (destroyItem would take the
            // key modulo the new size in continuous mode); the rest are rebound in place with the
            // new item.
            if (items == null || items.size() <= pos) {
                views.removeAt(i);
                ((ViewGroup) v.getParent()).removeView(v);
            } else {
                T item = items.get(pos);
                getView(v, pos, item);
            }
        }
    }

    public T getItemAtPosition(int position) {
        if (continuous) {
            position = position % (items.size());
        }
        return items.get(position);
    }

}
