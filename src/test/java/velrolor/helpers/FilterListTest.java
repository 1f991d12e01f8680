/*
 * Tests FilterList through three small subclasses: Words hides items starting with "x" and sorts
 * by natural order, Sections adds first-letter sections with footers, and Headers adds headers
 * only. The tests read the results through get, size, indexOf, toArray and plain iteration via
 * each. They show that get and size count header and footer slots, while iteration and contains
 * see only the visible items. They also check that add and remove keep the visible order sorted
 * and rebuild the sections.
 */
package velrolor.helpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FilterListTest {
    /** Hides words starting with 'x', sorts alphabetically. */
    static class Words extends FilterList<String> {
        /**
         * The varargs are copied into an ArrayList because Arrays.asList alone is fixed-size, and
         * the tests add to and remove from the list handed to FilterList.
         */
        Words(String... s) { super(new ArrayList<>(Arrays.asList(s))); }
        @Override public boolean isVisible(String s) { return !s.startsWith("x"); }
        @Override public int compare(String a, String b) { return a.compareTo(b); }
    }

    /** Sections by first letter, with footers. */
    static class Sections extends Words {
        Sections(String... s) { super(s); }
        /**
         * The first letter is the section key, so "a1" and "a2" share a section while "b1" opens
         * the next one.
         */
        @Override public Object getSectionHeader(String s) { return s.substring(0, 1); }
        @Override public boolean isSectionFootersEnabled() { return true; }
    }

    /** Sections by first letter, headers only. */
    static class Headers extends Words {
        Headers(String... s) { super(s); }
        /**
         * Headers has no isSectionFootersEnabled override, so each section gets a header slot but
         * no footer.
         */
        @Override public Object getSectionHeader(String s) { return s.substring(0, 1); }
    }

    /**
     * Walks the list with its iterator, which skips header and footer slots, so the result holds
     * only the visible items in their sorted order.
     */
    static List<String> each(FilterList<String> l) {
        List<String> out = new ArrayList<>();
        for (String s : l) out.add(s);
        return out;
    }

    @Test
    public void showsTheVisibleItemsSorted() {
        Words w = new Words("c", "xa", "a", "b");
        // "xa" fails isVisible, so only a, b and c show, sorted by compare.
        assertEquals(Arrays.asList("a", "b", "c"), each(w));
        assertEquals("b", w.get(1));
        // indexOf counts positions in the visible order, so a hidden item gives -1, while
        // realIndex gives its place in the backing list: ("c", "xa", "a", "b") puts "xa" at 1.
        assertEquals(-1, w.indexOf("xa"));
        assertEquals(1, w.realIndex("xa"));
        // This subclass passes false and overrides nothing; get(1) returning "a" from ("c", "a")
        // shows the backing order is kept unsorted.
        assertEquals("a", new FilterList<String>(new ArrayList<>(Arrays.asList("c", "a")), false) { }.get(1));
    }

    @Test
    public void resortsAfterAddAndRemove() {
        Words w = new Words("c", "a");
        w.add("b");
        // "xz" is stored but hidden, so the visible list stays at three items.
        w.add("xz");
        assertEquals(Arrays.asList("a", "b", "c"), each(w));
        assertEquals(2, w.indexOf("c"));
        w.remove("a");
        assertEquals(Arrays.asList("b", "c"), each(w));
        // remove(int) takes a position in the visible order and returns the removed item: position
        // 0 of (b, c) is "b".
        assertEquals("b", w.remove(0)); // a position in the visible order
        assertEquals(Arrays.asList("c"), each(w));
        assertFalse(w.isSection(0));
    }

    @Test
    public void sectionsGetHeadersAndFootersAndIterationSkipsThem() {
        Sections s = new Sections("b1", "a2", "a1");
        assertEquals(7, s.size()); // H a1 a2 F H b1 F
        assertTrue(s.isSectionHeader(0) && s.isSectionFooter(3) && s.isSectionHeader(4) && s.isSectionFooter(6));
        assertFalse(s.isSection(1) || s.isSection(5));
        assertEquals("a1", s.get(0)); // a header gives its first item, a footer its last
        assertEquals("a2", s.get(3));
        assertEquals(Arrays.asList("a1", "a2", "b1"), each(s));
        // toArray keeps one slot per position and puts null in each header and footer slot.
        assertArrayEquals(new Object[]{null, "a1", "a2", null, null, "b1", null}, s.toArray());
    }

    @Test
    public void sectionsAreResortedAfterAddAndRemove() {
        Sections s = new Sections("b1", "a2", "a1");
        s.add("a3");
        assertEquals(8, s.size()); // H a1 a2 a3 F H b1 F
        assertEquals(Arrays.asList("a1", "a2", "a3", "b1"), each(s));
        s.remove("b1");
        // Removing the only item in section b drops its header and footer as well, which leaves H
        // a1 a2 a3 F.
        assertEquals(5, s.size());
        assertTrue(s.isSectionHeader(0) && s.isSectionFooter(4));
    }

    @Test
    public void lookupsWithSectionsSkipTheHeaderSlots() {
        Headers h = new Headers("banana", "apple", "cherry", "avocado", "blueberry");
        // An item that was never added also gives -1.
        assertEquals(-1, h.indexOf("zucchini"));
        assertEquals(2, h.lastIndexOf("avocado")); // H apple avocado H banana blueberry H cherry
        // "xigua" is in the backing list but hidden, so contains reports false.
        assertFalse(new Headers("apple", "avocado", "xigua").contains("xigua"));
    }

    @Test
    public void onlyAGetSectionHeaderDeclaredInTheConcreteClassTurnsSectionsOn() {
        // The anonymous subclass does not declare getSectionHeader itself, so no header or footer
        // slots appear: size stays 2 and position 0 is an item.
        Sections inherited = new Sections("b1", "a1") { };
        assertEquals(2, inherited.size());
        assertFalse(inherited.isSection(0));
    }
}
