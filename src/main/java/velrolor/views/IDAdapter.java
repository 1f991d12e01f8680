package velrolor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list adapter class for ListViews that can keep its items ordered
 * by its compare() method.
 */
public abstract class IDAdapter<T> extends ArrayAdapter<T> implements Comparator<T> {
    int layout;
    List<T> items;
    int[] sortedPositions;
    boolean autoSort = false;


    public IDAdapter(Context c, int layout, List<T> o, boolean sort) {
        // The adapter and items share the same list object.
        super(c, layout, o);
        this.layout = layout;
        this.items = o;

        this.autoSort = sort;
        if (autoSort) {
            // Starts as the identity order, then sorted.
            sortedPositions = new int[o.size()];
            for (int i = 0; i < sortedPositions.length; i++) sortedPositions[i] = i;
            internalSort();
        }
    }

    public IDAdapter(Context c, int layout, T[] o, boolean sort) {
        // Copied, as the array's own list has a fixed size that clear and add refuse.
        this(c, layout, new ArrayList<>(Arrays.asList(o)), sort);
    }

    public abstract View getView(View v, T obj);

    @Override
    public void notifyDataSetChanged() {
        if (autoSort) {
            internalSort();
        }
        super.notifyDataSetChanged();
    }

    private void internalSort() {
        List<T> sortedList = new ArrayList<>(items);
        Collections.sort(sortedList, this);
        // Reallocated only when the item count changed.
        if (sortedPositions.length != items.size()){
            sortedPositions = new int[items.size()];
        }
        for (int i = 0; i < items.size(); i++) {
            // indexOf matches by equals, so equal items all map to the first occurrence's index.
            sortedPositions[i] = items.indexOf(sortedList.get(i));
        }
    }

    // When auto-sorting, maps the position through the sorted order
    @Override
    public T getItem(int position) {
        if (autoSort) {
            // sortedPositions index into items, so items must match the adapter's own list in
            // order.
            return super.getItem(sortedPositions[position]);
        }
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(layout, parent, false);
        } else view = convertView;
        T obj = getItem(position);
        return getView(view, obj);
    }

    /**
     * @param o1 Item in list A
     * @param o2 Item in list B
     * @return >0 if A is greater than B, <0 if A is less than B, 0 if equal.
     */
    @Override
    public int compare(T o1, T o2) {
        if (o1 == o2) return 0;
        // The default order is the list order, e.g. with [x, y, z], compare(z, x) = 2 - 0 = 2.
        // Override to sort by another key.
        return items.indexOf(o1) - items.indexOf(o2);
    }

    // Update the array adapter with a new list, sort as necessary
    public void setItems(ArrayList<T> items) {
        // Refilling the shared list, then notifying, recomputes the sort for the new contents.
        // The given list is copied first, as it may be the shared one that clear() empties.
        items = new ArrayList<>(items);
        clear();
        addAll(items);
        notifyDataSetChanged();
    }


    // Update the array adapter with a new list, sort as necessary
    public void setItems(T[] items) {
        clear();
        addAll(Arrays.asList(items));
        notifyDataSetChanged();
    }
}
