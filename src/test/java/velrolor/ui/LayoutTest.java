/*
 * Tests the Layout reflection binder and the classes built on it. Page and All are bound to an
 * inflated layout through Layout.bindClass. Row, Letters and Stable drive a RecyclerView laid out
 * with RecyclerSpacing. Two IDFragment subclasses are shown in a Robolectric FragmentActivity. The
 * fragment tests check that the layout comes from the class name, that annotated fields are filled
 * from the arguments, the intent and the view, and what happens when no layout of that name
 * exists.
 */
package velrolor.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import dk.pelnodex.partify.R;

import static android.support.v7.widget.LinearLayoutManager.HORIZONTAL;
import static android.support.v7.widget.LinearLayoutManager.VERTICAL;
import static org.junit.Assert.*;

/**
 * The reflection binder and what builds on it: IDFragment, IDHolder and the recycler helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutTest {
    static final List<String> LETTERS = Arrays.asList("a", "b", "c");
    final Context ctx = RuntimeEnvironment.getApplication();

    static class Page {
        @Layout.InitView(R.id.title) TextView label;
        /**
         * With no id given, the field is bound by its name to R.id.input, as the assertion in
         * bindClassBindsViewsAndListeners shows.
         */
        @Layout.InitView EditText input;
        String events = "";

        @Layout.OnClick(R.id.title) void click() { events += "click,"; }
        /**
         * android.R.id.empty is not in this layout, and bindClass goes on without error.
         */
        @Layout.OnClick(android.R.id.empty) void notInTheLayout() { }
        /**
         * Runs only for the Done editor action, so the unspecified action in the test adds nothing
         * to events.
         */
        @Layout.EditTextDone(R.id.input) boolean done(View v) { events += "done,"; return true; }
        /**
         * Runs on every text change and receives the EditText, so setText("hi") appends "hi,".
         */
        @Layout.EditTextChanged(R.id.input) void changed(EditText v) { events += v.getText() + ","; }
    }

    /**
     * InitAllViews binds each View field to the view with the id of the same name. A field with no
     * such id, such as nothere, stays null, and an explicit InitView still picks its own id.
     */
    @Layout.InitAllViews
    static class All {
        View title;
        EditText input;
        View nothere;
        @Layout.InitView(R.id.title) View label;
    }

    static class Row extends IDHolder<String> {
        @Layout.InitView(R.id.title) TextView label;

        Row(View view) { super(view); }

        @Override
        public void bindObject(String letter) { label.setText(letter); }
    }

    static class Letters extends RecyclerAdapter<Row, String> {
        @Override
        protected List<String> getList() { return LETTERS; }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int type) {
            // The row is a bare TextView given the title id, so Row's InitView on R.id.title finds
            // the row view itself.
            TextView view = new TextView(parent.getContext());
            view.setId(R.id.title);
            return new Row(view);
        }
    }

    static class Stable extends Letters {
        @Override
        protected long getId(String letter) { return letter.charAt(0); }
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter, int orientation, boolean reverse) {
        RecyclerView list = new RecyclerView(ctx);
        list.setLayoutManager(new LinearLayoutManager(ctx, orientation, reverse));
        list.addItemDecoration(new RecyclerSpacing(11.5f, 40));
        list.setAdapter(adapter);
        // Measure and layout make the RecyclerView create its rows and apply the item decorations
        // that offsets reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test
    public void bindClassBindsViewsAndListeners() {
        View root = LayoutInflater.from(ctx).inflate(R.layout.frg_sample_page, null);
        Page page = new Page();
        Layout.bindClass(page, root);
        assertSame(root.findViewById(R.id.title), page.label);
        assertSame(root.findViewById(R.id.input), page.input);
        page.label.performClick();
        page.input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        page.input.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        page.input.setText("hi");
        assertEquals("click,done,hi,", page.events);

        All all = new All();
        Layout.bindClass(all, root);
        assertSame(page.label, all.title);
        assertSame(page.input, all.input);
        assertNull(all.nothere);
        assertSame(page.label, all.label);
    }

    @Test
    public void recyclerAdapterBindsRowsWithStableIdsOnlyWhenGetIdIsDeclared() {
        RecyclerView list = show(new Stable(), VERTICAL, false);
        for (int i = 0; i < 3; i++) {
            // Each row shows its letter, which shows bindObject ran for every position.
            assertEquals(LETTERS.get(i), ((TextView) list.getChildAt(i)).getText().toString());
        }
        assertTrue(list.getAdapter().hasStableIds());
        assertEquals('b', list.getAdapter().getItemId(1));
        // Letters does not declare getId, so stable ids are off and the item id is the position.
        assertFalse(new Letters().hasStableIds());
        assertEquals(1, new Letters().getItemId(1));
        // An anonymous subclass of Stable does not declare getId itself, so stable ids are off
        // again.
        assertFalse(new Stable() { }.hasStableIds());
        // Only the first 16 hex digits count: 0x0123456789abcdef is 81985529216486895. A short
        // string such as "1a" gives 26.
        assertEquals(81985529216486895L, new Letters().longFromHex("0123456789abcdef0123456789abcdef"));
        assertEquals(26, new Letters().longFromHex("1a"));
    }

    private String offsets(int orientation, boolean reverse) {
        RecyclerView list = show(new Letters(), orientation, reverse);
        RecyclerView.LayoutManager m = list.getLayoutManager();
        String offsets = "";
        for (int i = 0; i < 3; i++) {
            View v = list.findViewHolderForAdapterPosition(i).itemView;
            offsets += " " + m.getLeftDecorationWidth(v) + "," + m.getTopDecorationHeight(v) + ","
                    + m.getRightDecorationWidth(v) + "," + m.getBottomDecorationHeight(v);
        }
        return offsets.trim();
    }

    @Test
    public void recyclerSpacingPadsTheOuterEndsOfLinearLists() {
        // Items 0, 1, 2 as left,top,right,bottom: 40 at the ends, half of 11 between
        assertEquals("0,40,0,5 0,5,0,5 0,5,0,40", offsets(VERTICAL, false));
        // Reversing the layout moves the 40-pixel outer padding to the other end item, in both
        // orientations.
        assertEquals("0,5,0,40 0,5,0,5 0,40,0,5", offsets(VERTICAL, true));
        assertEquals("40,0,5,0 5,0,5,0 5,0,40,0", offsets(HORIZONTAL, false));
        assertEquals("5,0,40,0 5,0,5,0 40,0,5,0", offsets(HORIZONTAL, true));
    }

    public static class TestFragmentSamplePage extends IDFragment {
        /**
         * BundleObject is filled from the fragment arguments set by addArg, and IntentObject from
         * the host activity's intent extras.
         */
        @BundleObject("title") String title;
        @IntentObject("user") String user;
        @Layout.InitView EditText input;
        TextView initialised;

        /**
         * Init runs after the view is created and receives the view with that id.
         */
        @Init(R.id.title)
        void init(TextView view) {
            initialised = view;
        }
    }

    public static class TestFragmentNone extends IDFragment { }

    private static void show(IDFragment fragment) {
        // The intent carries user=ann for IntentObject. commitNow attaches the fragment at once,
        // so its view can be read on the next line.
        Robolectric.buildActivity(FragmentActivity.class, new Intent().putExtra("user", "ann")).setup().get()
                .getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void idFragmentShowsTheLayoutOfItsClassNameAndFillsItsMembers() {
        TestFragmentSamplePage page = new TestFragmentSamplePage();
        // Arguments must be added before the fragment is shown so the BundleObject field can be
        // filled.
        page.addArg("title", "Hi");
        show(page);
        assertSame(page.getView().findViewById(R.id.title), page.initialised);
        assertSame(page.getView().findViewById(R.id.input), page.input);
        assertEquals("Hi", page.title);
        assertEquals("ann", page.user);
    }

    @Test
    public void idFragmentWithoutItsLayoutHasNoViewAndAddArgRefusesOtherValues() {
        TestFragmentNone none = new TestFragmentNone();
        show(none);
        assertNull(none.getView());
        // The layout name comes from the class name: the log names 'layout/frg_none.xml' for
        // TestFragmentNone, just as TestFragmentSamplePage uses frg_sample_page.
        assertTrue(ShadowLog.getLogsForTag("IDFragment").get(0).msg.contains("'layout/frg_none.xml'"));
        try {
            // A plain Object is refused with IllegalArgumentException.
            new TestFragmentNone().addArg("x", new Object());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
