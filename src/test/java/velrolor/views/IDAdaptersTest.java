/*
 * Tests two adapters with rows built from the platform's simple_list_item_1 TextView. Sorted
 * extends IDAdapter and orders its rows with compare. Each rows() call reads every row through
 * getView into one string, so order and content can be checked after setItems, add and changes to
 * the backing list. Pages extends IDSwipeViewAdapter and is checked in plain and continuous mode:
 * page count, views built by instantiateItem, lookup by position and removal through destroyItem
 * and setItems.
 */
package velrolor.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;

/**
 * IDAdapter's sorted rows, and IDSwipeViewAdapter's pages, plain and continuous.
 */
@RunWith(RobolectricTestRunner.class)
public class IDAdaptersTest {
    static final int ROW = android.R.layout.simple_list_item_1;
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * A shared parent for getView, instantiateItem and destroyItem, so the tests can count the
     * page views it holds.
     */
    final FrameLayout parent = new FrameLayout(ctx);

    static class Sorted extends IDAdapter<String> {
        Sorted(Context c, ArrayList<String> items, boolean sort) { super(c, ROW, items, sort); }
        /**
         * The varargs constructor always sorts.
         */
        Sorted(Context c, String... items) { super(c, ROW, items, true); }

        @Override
        public View getView(View v, String item) { return text(v, item); }

        @Override
        public int compare(String a, String b) { return a.compareTo(b); }
    }

    static class Pages extends IDSwipeViewAdapter<String> {
        Pages(boolean continuous, ArrayList<String> items) {
            super(ROW, items);
            this.continuous = continuous;
        }

        @Override
        public View getView(View v, int position, String item) { return text(v, item); }

        @Override
        public void onEnterView(int position, String item) { }
    }

    static View text(View v, String item) {
        ((TextView) v).setText(item);
        return v;
    }

    static String text(Object v) {
        return ((TextView) v).getText().toString();
    }

    static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private String rows(IDAdapter<String> adapter) {
        String rows = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build each row anew before getView(View, item)
            // fills in the text.
            rows += text(adapter.getView(i, null, parent));
        }
        return rows;
    }

    @Test
    public void idAdapterKeepsItsRowsSorted() {
        ArrayList<String> items = list("c", "a", "b");
        Sorted adapter = new Sorted(ctx, items, true);
        assertEquals("abc", rows(adapter));
        items.add("0");
        // Items added to the list the adapter was built on show up sorted after
        // notifyDataSetChanged.
        adapter.notifyDataSetChanged();
        assertEquals("0abc", rows(adapter));
        adapter.setItems(list("z", "y"));
        adapter.add("x");
        // add places "x" in sorted order among the items just set.
        assertEquals("xyz", rows(adapter));
        adapter.setItems(new String[]{"n", "p", "m"});
        adapter.add("o");
        assertEquals("mnop", rows(adapter));
        // Passing the list the adapter was built on keeps the four rows instead of emptying them.
        adapter.setItems(items); // its own list
        assertEquals("mnop", rows(adapter));
        adapter = new Sorted(ctx, "b", "a");
        adapter.setItems(list("d", "c"));
        assertEquals("cd", rows(adapter));
        // With sort false, rows keep the given order.
        assertEquals("cab", rows(new Sorted(ctx, list("c", "a", "b"), false)));
    }

    @Test
    public void swipeAdapterShowsItsPagesPlainAndContinuous() {
        ArrayList<String> items = list("a", "b", "c");
        Pages plain = new Pages(false, items), loop = new Pages(true, items);
        assertEquals(3, plain.getCount());
        // Continuous mode reports 303 pages for three items, and a position maps to an item by its
        // remainder: 302 % 3 = 2, which is "c".
        assertEquals(303, loop.getCount());
        View b = (View) plain.instantiateItem(parent, 1);
        assertEquals("b", text(b));
        assertSame(b, plain.getViewAtPosition(1));
        View c = (View) loop.instantiateItem(parent, 302);
        assertEquals("c", text(c));
        assertEquals("c", loop.getItemAtPosition(302));
        // getViewAtPosition takes the item index, so page 302 is found at 2.
        assertSame(c, loop.getViewAtPosition(2));
        loop.destroyItem(parent, 302, c);
        assertNull(loop.getViewAtPosition(2));
        // destroyItem removed c's view, leaving only the view from the plain adapter.
        assertEquals(1, parent.getChildCount());
    }

    @Test
    public void swipeAdapterRebindsAndDropsThePagesPastANewEnd() {
        for (boolean continuous : new boolean[]{false, true}) {
            Pages pages = new Pages(continuous, list("a", "b", "c"));
            FrameLayout pager = new FrameLayout(ctx);
            for (int i = 0; i < 3; i++) {
                pages.instantiateItem(pager, i);
            }
            // Shrinking to one item rebinds page 0 to "x" and removes the pages past the new end
            // from the pager.
            pages.setItems(list("x"));
            assertEquals("x", text(pages.getViewAtPosition(0)));
            assertNull(pages.getViewAtPosition(2));
            assertEquals(1, pager.getChildCount());
            View x = pages.getViewAtPosition(0);
            pages.setItems(list());
            pages.destroyItem(pager, 0, x); // as a ViewPager does when its adapter is replaced
        }
    }
}
