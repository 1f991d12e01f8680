/*
 * Adapter base that reads items from getList, binds each to an IDHolder and derives item ids
 * through getId. Stable ids are turned on when the concrete class declares a method named getId.
 * The helpers turn hex strings, arbitrary strings or GUID strings into long ids.
 */
package velrolor.ui;

import android.support.v7.widget.RecyclerView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public abstract class RecyclerAdapter<VH extends IDHolder<T>, T> extends RecyclerView.Adapter<VH> {

    long nextId = 1;
    HashMap<String, Long> longMap;

    public RecyclerAdapter() {
        longMap = new HashMap<>();
        // Stable ids are only enabled when the subclass overrides getId
        Method[] allMethods = this.getClass().getDeclaredMethods();
        // Only the concrete class's own methods are checked, and by name alone, so any method
        // called getId counts.
        for(Method m: allMethods)
            if(m.getName().equals("getId")) {
                setHasStableIds(true);
                break;
            }
    }

    protected long getId(T sender) {
        // The default id is the item's list position, or -1 if the item is absent.
        return getList().indexOf(sender);
    }

    protected long longFromHex(String s) {
        // Keeps at most the last 16 hex digits: an 18-digit string loses its first two.
        // Long.decode throws NumberFormatException for values above the positive long range.
        return Long.decode("0x"+s.substring(((s.length()>16)?s.length()-16:0), s.length()));
    }

    protected long longFromString(String s) {
        // The first string gets 1, the next 2, and so on; a repeated string maps to the same id
        // for this adapter's lifetime.
        if(!longMap.containsKey(s))
            longMap.put(s, nextId++);

        return longMap.get(s);
    }

    protected long longFromGuid(String guidString) {
        // Only the upper 64 bits of the GUID are used.
        return UUID.fromString(guidString).getMostSignificantBits();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bindObject(getList().get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (getList() != null)?getList().size():0;
    }

    @Override
    public long getItemId(int position) {
        return getId(getList().get(position));
    }

    protected abstract List<T> getList();
}
