/*
 * Holds one serialisable navigation node: the container it shows in, its child nodes, the ids of a
 * next and a previous node, and whether it is visible.
 */
package velrolor.ui.navigation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A node of IDFragmentManager's navigation tree. Its fragment is tagged with id.toString().
 */
public class FChild implements Serializable {
    UUID id = UUID.randomUUID();
    int container;
    ArrayList<FChild> children = new ArrayList<>();
    UUID next;
    UUID prev;
    boolean visible;
}
