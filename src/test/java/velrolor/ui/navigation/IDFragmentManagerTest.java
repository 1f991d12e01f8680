/*
 * Tests IDFragmentManager in a Host activity. Host gets the manager for its support
 * FragmentManager in onCreate, rebuilds it from the saved state, and writes the manager's state
 * out in onSaveInstanceState. Page fragments record the animation resource chosen for entering and
 * leaving. Each commit is followed by idling the main looper so the queued transaction runs before
 * views are checked. The tests cover pushing and popping with slide animations across a parcelled
 * save and restore, popping across two containers, and switching between branches made with init.
 */
package velrolor.ui.navigation;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import dk.velrolor.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Navigation with IDFragmentManager: push, pop, popTo, switchTo, commit's slides, save and restore.
 */
@RunWith(RobolectricTestRunner.class)
public class IDFragmentManagerTest {
    static final int C = android.R.id.content;

    /**
     * Both lifecycle hooks call the manager so its stack is written into the saved Bundle and
     * rebuilt from it.
     */
    public static class Host extends FragmentActivity {
        IDFragmentManager nav;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            nav = IDFragmentManager.getInstance(getSupportFragmentManager());
            // Runs on every create; when the activity comes back from saved state it rebuilds the
            // fragments the manager tracks.
            nav.instantiateFragments(state);
        }

        @Override
        protected void onSaveInstanceState(Bundle out) {
            super.onSaveInstanceState(out);
            // Runs after super so the manager's entries go into the same Bundle the activity
            // saves.
            nav.onSaveInstanceState(out);
        }
    }

    public static class Page extends Fragment {
        int enter, exit;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(getActivity());
        }

        @Override
        public Animation onCreateAnimation(int transit, boolean entering, int anim) {
            if (entering) enter = anim; else exit = anim;
            return null;
        }
    }

    private static void idle() {
        // Commits are queued on the main looper, so the tests idle it before checking any view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void slidesForwardAndBackAcrossASaveAndRestore() throws Exception {
        ActivityController<Host> first = Robolectric.buildActivity(Host.class).setup();
        Page a = new Page(), b = new Page();
        // commit returns the UUID of the fragment it pushed, and that UUID is later its tag in the
        // FragmentManager.
        UUID idA = first.get().nav.push(C, a).commit();
        idle();
        first.get().nav.push(C, b).commit();
        idle();
        // Pushing b over a in the same container destroys a's view.
        assertNull(a.getView());
        assertNotNull(b.getView());
        // A forward push slides the new page in from the right and the old one out to the left.
        assertEquals(R.anim.slide_in_from_right, b.enter);
        assertEquals(R.anim.slide_out_to_left, a.exit);

        // The activity is made anew from its saved state, parcelled as when the process dies
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        first.pause().stop().destroy();
        // The Bundle is written to a Parcel and read back so that only parcelable state survives,
        // just as when the process dies.
        Parcel p = Parcel.obtain();
        saved.writeToParcel(p, 0);
        p.setDataPosition(0);
        saved = p.readBundle(getClass().getClassLoader());
        Host host = Robolectric.buildActivity(Host.class).setup(saved).get();
        host.nav.popTo(idA).commit();
        idle();
        // After the restore, a is a new Page instance that is found by its UUID tag.
        a = (Page) host.getSupportFragmentManager().findFragmentByTag(idA.toString());
        assertNotNull(a.getView());
        // Popping back slides the page in from the left.
        assertEquals(R.anim.slide_in_from_left, a.enter);
        // a is the first pushed page, so there is nothing left behind it.
        assertFalse(host.nav.hasBackstack());
        // hasBackstack is already true after push and before commit.
        assertTrue(host.nav.switchTo(idA, true).push(C, new Page()).hasBackstack());
        idle();
        // The destroyed activity's FragmentManager no longer has an entry in singletons.
        assertFalse(IDFragmentManager.singletons.containsKey(first.get().getSupportFragmentManager()));

        // The library's pinned numbers are the app's anim resources of those names
        for (String name : new String[]{"slide_in_from_left", "slide_in_from_right", "slide_out_to_left", "slide_out_to_right"}) {
            // The ids pinned in the library's R.anim fields must equal the ids resolved by name
            // from the app's resources.
            assertEquals(R.anim.class.getField(name).getInt(null),
                    host.getResources().getIdentifier(name, "anim", host.getPackageName()));
        }
    }

    @Test
    public void poppingBackAcrossContainersLeavesTheFirstOneShown() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        FrameLayout a = new FrameLayout(host), b = new FrameLayout(host);
        a.setId(android.R.id.text1);
        b.setId(android.R.id.text2);
        root.addView(a);
        root.addView(b);
        host.setContentView(root);
        Page intro = new Page(), side = new Page();
        // intro goes into container a and side into container b, so the stack spans two
        // containers.
        host.nav.push(a.getId(), intro).commit();
        host.nav.push(b.getId(), side).commit();
        idle();
        assertNotNull(side.getView());
        host.nav.pop().commit();
        idle();
        assertSame(a, intro.getView().getParent());
        // Popping side empties container b and leaves intro's view in container a.
        assertEquals(0, b.getChildCount());
    }

    @Test
    public void switchToAdvancesToTheEndOfABranchAndPopsCutBack() {
        IDFragmentManager nav = Robolectric.buildActivity(Host.class).setup().get().nav;
        // init registers each branch root and returns its UUID.
        UUID tab1 = nav.init(C, new Page()), tab2 = nav.init(C, new Page());
        Page top = new Page(), deep = new Page();
        UUID deepId = nav.switchTo(tab1, false).push(C, top).push(C, deep).commit();
        // A commit with nothing pending returns null.
        assertNull(nav.commit());
        nav.switchTo(tab2, true).commit();
        idle();
        // Showing tab2 removes the view of deep, the end of tab1's branch.
        assertNull(deep.getView());

        // Switching back to tab1 returns to the end of its branch, so commit gives deep's UUID.
        assertEquals(deepId, nav.switchTo(tab1, true).commit());
        idle();
        assertNotNull(deep.getView());

        nav.pop().commit();
        idle();
        assertNotNull(top.getView());
        assertFalse(deep.isAdded());
        // A separate but equal UUID works, so popTo matches ids by value, and it returns the id it
        // popped back to.
        assertEquals(tab1, nav.popTo(UUID.fromString(tab1.toString())).commit());
        idle();
        assertFalse(top.isAdded());
        assertFalse(nav.hasBackstack());
        // At a branch root with no backstack, pop gives null and there is nothing to commit.
        assertNull(nav.pop());
        assertNull(nav.commit());
        Page again = new Page();
        nav.push(C, again).commit();
        idle();
        // Pushing still works after the stack has been cut back to the root.
        assertNotNull(again.getView());
    }
}
