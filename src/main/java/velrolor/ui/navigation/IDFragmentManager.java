package velrolor.ui.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import dk.velrolor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

/**
 * A FragmentManager replacement for pushing and popping navigation and views.
 */
public class IDFragmentManager {
    /**
     * One instance per FragmentManager, created on first request and bound to that manager, and
     * dropped on a later request once that manager is destroyed.
     */
    static HashMap<FragmentManager, IDFragmentManager> singletons = new HashMap<>();
    /**
     * Every live node keyed by its id; each node's fragment is tagged with id.toString(), which is
     * how later transactions find it.
     */
    HashMap<UUID, FChild> list = new HashMap<>();
    FChild current;  // This is where the current view goes
    FChild old;      // The view that was shown before the current one

    static final String PREF = "ID_FRAGMENT_MANAGER";
    static final String LIST = "_LIST";
    static final String CURRENT = "_CURRENT";
    static final String OLD = "_OLD";

    FragmentManager manager;

    // Singleton, with separate instances for each FragmentManager used
    public static IDFragmentManager getInstance(FragmentManager f) {
        if (!singletons.containsKey(f)) {
            // Drops the instances of destroyed managers, so they don't keep their activities.
            for (Iterator<FragmentManager> i = singletons.keySet().iterator(); i.hasNext(); )
                if (i.next().isDestroyed()) i.remove();
            singletons.put(f, new IDFragmentManager());
            singletons.get(f).manager = f;
        }
        return singletons.get(f);
    }

    // When unOrphaning Fragments, call this
    public void instantiateFragments(Bundle savedInstanceState) {
        // Restoring replaces the graph only when a saved list is present.
        if (savedInstanceState != null && savedInstanceState.containsKey(PREF + LIST)) {
            // Nodes are linked to their fragments only through the id tag, so the fragments must
            // still exist under those tags.
            list = (HashMap<UUID, FChild>) savedInstanceState.getSerializable(PREF + LIST);
            current = (FChild) savedInstanceState.getSerializable(PREF + CURRENT);
            old = (FChild) savedInstanceState.getSerializable(PREF + OLD);
            // A bundle that went through a parcel gives each node and id back as a copy of its
            // own, so the links are pointed at the nodes in list and their ids again.
            for (FChild f : list.values()) {
                if (f.prev != null) f.prev = list.get(f.prev).id;
                if (f.next != null) f.next = list.get(f.next).id;
                for (int i = 0; i < f.children.size(); i++) f.children.set(i, list.get(f.children.get(i).id));
            }
            if (current != null) current = list.get(current.id);
            if (old != null && list.containsKey(old.id)) old = list.get(old.id);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (list != null) {
            try {
                outState.putSerializable(PREF + LIST, list);
                outState.putSerializable(PREF + CURRENT, current);
                outState.putSerializable(PREF + OLD, old);
            } catch (Exception e) {
            }
        }
    }

    private void recurList(FChild f) {
        if (f != null) {
            list.put(f.id, f);
            for (FChild c : f.children) recurList(c);
        }

    }


    // Returns the id associated with the UUID
    public UUID init(int container, Fragment f) {
        FChild c = new FChild();
        c.container = container;
        // The fragment is added and detached at once, so it stays hidden until commit() attaches
        // it. commitNow makes the tag findable immediately.
        manager.beginTransaction()
                .add(container, f, c.id.toString())
                .detach(f)
                .commitNow();
        list.put(c.id, c);
        return c.id;
    }


    // Draw a new view from scratch, erase the next pointer on the old
    public IDFragmentManager push(int container, Fragment f) {
        UUID id = init(container, f);
        // Set up future stuff
        if (current != null) {
            // Only the forward link is redirected; earlier children of current stay as sibling
            // branches.
            current.next = id;
            current.children.add(list.get(id));
            list.get(id).prev = current.id;
        }
        // Nothing becomes visible until commit() is called.
        return switchTo(id, false);  // No autoadvance
    }

    // Make the given view current, removing its children and relinking its parents
    public IDFragmentManager switchTo(UUID id, boolean autoAdvance) {
        // An unknown id leaves the state unchanged.
        if (list.containsKey(id)) {
            current = list.get(id);
            if (autoAdvance){
                // Follows next links to the end of the forward chain, e.g. with A->B->C,
                // switchTo(A, true) lands on C.
                while (current != null && current.next != null){
                    current = list.get(current.next);
                }
            }
            // Set up backwards stuff
            if (current != null) {
                // Iterate over a copy, since recurRemove removes each child from this list
                for (FChild c : new ArrayList<>(current.children)) {
                    // Everything after the new current is dropped and its fragments removed.
                    recurRemove(c);
                }
                FChild f = current;
                // Points each ancestor's next back along this path, so switching to the root with
                // autoAdvance returns here.
                while (f.prev != null) {
                    list.get(f.prev).next = f.id;
                    f = list.get(f.prev);
                }
            }
        }
        return this;
    }


    // Go back; returns null when there is nothing left to go back to
    public IDFragmentManager pop() {
        if (current == null) {
            return null;
        }
        // Removes current and its subtree and unlinks it from its parent, which stays in list for
        // the step below.
        recurRemove(current);
        // After the root is popped there is no current view.
        if (current.prev == null) {
            current = null;
            return null;
        } else {
            current = list.get(current.prev);
        }
        return this;
    }

    // Push down until we hit the current task
    public IDFragmentManager popTo(UUID id) {
        // A null id pops everything. The id is compared by value, so an equal copy, such as one
        // from restored state, works too. An id not on the path pops everything.
        while ((id == null && current != null) || (id != null && current != null && !id.equals(current.id))) {
            recurRemove(current);
            if (current.prev == null) {
                current = null;
            } else {
                current = list.get(current.prev);
            }
        }
        return this;
    }

    // Show the current view, hide all other views
    public UUID commit() {
        // With everything popped nothing is shown any more, as their fragments were removed.
        if (current == null) old = null;
        // Committing the same node twice, or nothing, does nothing and returns null.
        if (old == current) return null;
        // If two different indexes
        if (old != null && old.container != current.container) {
            // Something might already be showing in the new container
            for (FChild f : list.values()) {
                // When changing containers, the view to replace is whichever other view is visible
                // in the target container, not the last committed one.
                if (f != current && f.visible && f.container == current.container) {
                    old = f;
                    break;
                }
            }
        }
        current.visible = true;
        // If current and old are in the same container, use the slide animation
        if (old != null && old.container == current.container) {
            old.visible = false;
            // Backward slide only when old is the direct child of current; forward only when
            // current is old's next.
            if (old.prev == current.id) {
                // Go backwards - slide in FROM the left
                manager.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                        .attach(manager.findFragmentByTag(current.id.toString()))
                        .detach(manager.findFragmentByTag(old.id.toString()))
                        .commit();
            } else if (old.next == current.id) {
                //Go forwards - slide in from the right
                manager.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                        .attach(manager.findFragmentByTag(current.id.toString()))
                        .detach(manager.findFragmentByTag(old.id.toString()))
                        .commit();
            } else {
                // Not directly linked, so no slide
                manager.beginTransaction()
                        .attach(manager.findFragmentByTag(current.id.toString()))
                        .detach(manager.findFragmentByTag(old.id.toString()))
                        .commit();
            }
        } else if (old == null) { // Nothing is visible yet
            // First commit: nothing to detach.
            manager.beginTransaction()
                    .attach(manager.findFragmentByTag(current.id.toString()))
                    .commit();
        } else {
            // Old and new have nothing to do with each other!
            manager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .attach(manager.findFragmentByTag(current.id.toString()))
                    .commit();
        }
        // Remembered so the next commit knows what to replace and which way to slide.
        old = current;
        return current.id;
    }

    public boolean hasBackstack() {
        return current != null && current.prev != null;
    }


    // Remove the given view and all of its children
    private void recurRemove(FChild c) {
        if (c != null) {
            // Removing c from list before recursing makes its children skip the parent-unlinking
            // step, so c.children is not modified while it is iterated.
            list.remove(c.id);
            // Regular commit, so the removal runs asynchronously.
            manager.beginTransaction().remove(manager.findFragmentByTag(c.id.toString())).commit();
            if (c.prev != null && list.get(c.prev) != null) {
                list.get(c.prev).children.remove(c);
                // Clears the parent's forward link only if it pointed here.
                if (list.get(c.prev).next == c.id) {
                    list.get(c.prev).next = null;
                }
            }
            for (FChild f : c.children) {
                recurRemove(f);
            }
            c.children.clear();
        }
    }

}
