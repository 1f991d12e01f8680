/*
 * Presents a backing ArrayList as a filtered, sorted List whose positions can also hold section
 * header and footer markers. sort() keeps the items that pass isVisible, orders them with this
 * object's own compare, and fills order with one backing index per visible item, inserting HEADER
 * or FOOTER where getSectionHeader changes. Most modifying calls just change list and set
 * futureSort, and the next read such as get, size or indexOf rebuilds order first. Subclasses
 * shape the view by overriding isVisible, compare, getSectionHeader and isSectionFootersEnabled.
 */
package velrolor.helpers;

import android.support.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class FilterList<T> implements Comparator<T>, List<T> {
    /**
     * Maps each visible position to a backing index in list, or to HEADER or FOOTER; only the
     * first size entries are meaningful, and the array may be longer because sort never shrinks
     * it.
     */
    int[] order;
    final int HEADER = -1;
    final int FOOTER = -2;
    int size;
    ArrayList<T> list = new ArrayList<>();
    // set by modifications; the visible order is rebuilt on the next read
    boolean futureSort = false;

    // sections are enabled only when a subclass declares getSectionHeader
    boolean sectionHeaderImplemented = false;

    public FilterList(){
        this(new ArrayList<T>());
    }

    public FilterList(ArrayList<T> list){
        this(list, true);
    }

    public FilterList(ArrayList<T> list, boolean shouldSort){
        // getDeclaredMethods sees only methods declared on the runtime class itself, so a
        // getSectionHeader inherited from an intermediate superclass leaves sections off.
        Method[] methods = this.getClass().getDeclaredMethods();
        for (Method method: methods) {
            if(method.getName().equals("getSectionHeader"))
                sectionHeaderImplemented = true;
        }

        this.list = list;
        order = new int[list.size()];
        size = order.length;
        if(shouldSort)
            sort();
        else futureSort = true;
    }

    public boolean isVisible(T s){ return true; }
    /**
     * Keeps backing order by comparing indices; indexOf returns the first equal element, so equal
     * duplicates compare as 0.
     */
    public int compare(T lhs, T rhs) { return list.indexOf(lhs) - list.indexOf(rhs);}
    public Object getSectionHeader(T s){return null;}
    public boolean isSectionFootersEnabled(){return false;}
    public boolean isSection(int position){return sectionHeaderImplemented && order[position] < 0;}
    public boolean isSectionHeader(int position){return sectionHeaderImplemented && order[position] == HEADER;}
    public boolean isSectionFooter(int position){return sectionHeaderImplemented && order[position] ==FOOTER;}

    public void sort(){
        ArrayList<T> vis = new ArrayList<>();
        for (T i : list) {
            if(isVisible(i)) {
                vis.add(i);
            }
        }
        Collections.sort(vis, this);
        ArrayList<Integer> headerPos = new ArrayList<>();
        if(sectionHeaderImplemented) {
            // lastSection starts as null, so the first visible item always opens a section.
            Object lastSection = null;
            for (int i = 0; i < vis.size(); i++) {
                Object section = getSectionHeader(vis.get(i));
                if (!section.equals(lastSection)) {
                    headerPos.add(i);
                    lastSection = section;
                }
            }
        }
        // Example: sorted items a1, a2, b1 in sections A, A, B give headerPos [0, 2]; without
        // footers order becomes HEADER, a1, a2, HEADER, b1 with size 5, and with footers a FOOTER
        // goes before the second HEADER and another at the end, giving size 7.
        if(order.length < vis.size() + headerPos.size() * (isSectionFootersEnabled() ? 2 : 1)) {
            order = new int[list.size() + headerPos.size() + (isSectionFootersEnabled() ? headerPos.size() : 0)];
        }
        int index = 0;
        for (int i = 0; i < vis.size(); i++) {
            // index counts markers written so far, so i + index is the output slot for item i;
            // headerPos is consumed from the front as each section start is reached.
            if(sectionHeaderImplemented && headerPos.size() > 0 && headerPos.get(0) == i){
                headerPos.remove(0);
                if(isSectionFootersEnabled() && index > 0)
                    order[i + (index++)] = FOOTER;
                if(sectionHeaderImplemented)
                    order[i + (index++)] = HEADER;
            }
            order[i + index] = list.indexOf(vis.get(i));
        }
        // Closes the last section; index > 0 means at least one header was written.
        if(sectionHeaderImplemented && isSectionFootersEnabled() && index > 0)
            order[vis.size() + (index++)] = FOOTER;
        size = vis.size() + index;
        futureSort = false;
    }

    @Override
    public T get(int position) {
        if(futureSort) sort();
        T obj;
        // A header position returns the first item after it and a footer returns the last item
        // before it, so adapters can read the section from either marker.
        switch(order[position]){
            case FOOTER:
                obj = list.get(order[position -1]);
                break;
            case HEADER:
                obj = list.get(order[position + 1]);
                break;
            default:
                obj = list.get(order[position]);
        }
        return obj;
    }
    public int realIndex(T obj){
        return list.indexOf(obj);
    }

    @Override
    public T set(int position, T object) {
        T last = get(position);
        // The new object takes the old one's backing slot without flagging a re-sort, so it keeps
        // that visible position until another change.
        list.set(order[position], object);
        return last;
    }

    @Override
    public void add(int position, T object) {
        // position is ignored; the object is appended and sort later decides where it shows.
        list.add(object);
        futureSort = true;
    }

    @Override
    public T remove(int position) {
        if(futureSort) sort();
        // order is brought up to date first so the visible position maps to the right backing
        // index, then a re-sort is flagged because later backing indices shift down by one.
        futureSort = true;
        return list.remove(order[position]);
    }

    @Override
    public int indexOf(Object object) {
        if(futureSort) sort();
        // Finds the first equal backing element, then searches order for its index; a hidden item
        // gives -1.
        int fIndex = list.indexOf(object);
        if(fIndex < 0) return -1;
        for (int i = 0; i < size; i++) {
            if(order[i] == fIndex)
                return i;
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object object) {
        if(futureSort) sort();
        for (int i = size - 1; i >= 0; i--) {
            if(order[i] >= 0 && list.get(order[i]).equals(object))
                return i;
        }
        return -1;
    }

    @Override
    public ListIterator<T> listIterator() {
        return null;
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator(int location) {
        return null;
    }

    @NonNull
    @Override
    public List<T> subList(int start, int end) {
        return null;
    }

    @Override
    public int size() {
        if(futureSort) sort();
        return size;
    }

    @Override
    public boolean isEmpty() {
        if(futureSort) sort();
        return size <= 0;
    }

    @Override
    public boolean contains(Object object) {
        if(list.contains(object)) {
            // Without sections, a visible count equal to the backing size means every item is
            // visible; otherwise the scan compares by reference.
            if(!sectionHeaderImplemented && size == list.size()) return true;
            for (int i = 0; i < size; i++) {
                if(order[i] >= 0 && list.get(order[i]) == object)
                    return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // Section markers are skipped so the iterator yields only items; size() may
                // trigger a re-sort.
                while(index < size() && isSection(index))
                    index++;
                return index < size();
            }

            @Override
            public T next() {
                hasNext();
                return get(index++);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @NonNull
    @Override
    public Object[] toArray() {
        // The array has one slot per position, markers included, and marker slots stay null.
        Object[] array = new Object[size()];
        for (int i = 0; i < array.length; i++) {
            while(i < array.length && isSection(i))
                i++;
            if(i < array.length)
                array[i] = get(i);
        }
        return array;
    }

    @NonNull
    @Override
    public <T1> T1[] toArray(T1[] array) {
        return null;
    }

    @Override
    public boolean add(T object) {
        futureSort = true;
        return list.add(object);
    }

    @Override
    public boolean remove(Object object) {
        futureSort = true;
        return list.remove(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return false;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        futureSort = true;
        return list.addAll(collection);
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return false;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return false;
    }

    @Override
    public void clear() {
        list.clear();
        futureSort = true;
    }
}
