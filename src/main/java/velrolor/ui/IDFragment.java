/*
 * Base fragment that builds its view from a layout picked by class name, then fills annotated
 * fields from its arguments and from the host activity's intent extras, and passes views from that
 * layout to annotated setup methods. onCreateView inflates the layout and hands the view to
 * Layout.bindClass. onActivityCreated runs after the view exists, so the Init methods can look
 * views up. addArg fills the arguments Bundle, which must hold every BundleObject key before
 * onActivityCreated reads it.
 */
package velrolor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class IDFragment extends Fragment {
    /**
     * Static, so every IDFragment instance reads and writes the same flag; each onStart clears it.
     */
    private static boolean animForward;
    public UUID id;

    protected UUID getFragmentId() { return this.id; }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDeclaredFields covers only the concrete subclass, so annotated fields inherited from
        // a superclass are not filled.
        for(Field f: this.getClass().getDeclaredFields()) {
            BundleObject ano = f.getAnnotation(BundleObject.class);
            // The default empty key is skipped. A field carrying both annotations is set twice,
            // and the intent extra, assigned second, wins.
            if(ano != null && ano.value().length() > 0) {
                try {
                    // The accessible flag is restored after the write, so the Field keeps its
                    // original state.
                    if(!f.isAccessible()) {
                        f.setAccessible(true);
                        // getArguments() must be non-null here, as it is after addArg. A stored
                        // value whose type does not fit the field makes Field.set throw
                        // IllegalArgumentException, which is not caught.
                        f.set(this, getArguments().get(ano.value()));
                        f.setAccessible(false);
                    }else
                        f.set(this, getArguments().get(ano.value()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            IntentObject ano2 = f.getAnnotation(IntentObject.class);
            if(ano2 != null && ano2.value().length() > 0) {
                try {
                    if(!f.isAccessible()) {
                        f.setAccessible(true);
                        // The activity's intent must carry extras, because the result of
                        // getExtras() is used without a check.
                        f.set(this, getActivity().getIntent().getExtras().get(ano2.value()));
                        f.setAccessible(false);
                    }else
                        f.set(this, getActivity().getIntent().getExtras().get(ano2.value()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // Each Init method is invoked with exactly one argument, the view found under its id, so
        // it must declare one parameter that accepts that view. A missing id passes null.
        Method[] ms = this.getClass().getDeclaredMethods();
        for(Method m:ms) {
            Init ano = m.getAnnotation(Init.class);
            // -1 is the annotation default and means no id was given.
            if(ano != null && ano.value() != -1) {
                try {
                    if(!m.isAccessible()) {
                        m.setAccessible(true);
                        m.invoke(this, getView().findViewById(ano.value()));
                        m.setAccessible(false);
                    }else
                        m.invoke(this, getView().findViewById(ano.value()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isForwardAnimation() { return animForward; }

    @Override
    public void onStart() {
        super.onStart();
        animForward = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A zero layout id means no resource was found; the fragment then has no view and nothing
        // is bound.
        View v = null;
        final int layout = getLayoutResource();
        if(layout != 0) {
            v = inflater.inflate(layout, container, false);
            Layout.bindClass(this, v);
        }
        return v;

    }

    // Derives the layout name from the class name: camel-case words after the second one, prefixed with "frg_"
    @LayoutRes
    protected int getLayoutResource() {
        final String st = getClass().getSimpleName();
        // The class name is split before each uppercase letter.
        final String[] r = st.split("(?=\\p{Upper})");
        String name = "frg_";
        // Pieces from index 2 on are joined with underscores, the trailing underscore is dropped
        // and the result lowercased. For example, pieces [.., .., Login, Screen] give
        // frg_login_screen. With two or fewer pieces the name becomes "frg".
        for(int i = 2; i < r.length; i++)
            name += r[i]+"_";
        int id = getResources().getIdentifier(name.substring(0, name.length()-1).toLowerCase(), "layout", getActivity().getPackageName());
        // getIdentifier returns 0 when no such layout exists. The 0 is still returned, and
        // onCreateView treats it as no layout.
        if(id == 0)
            Log.e("IDFragment", "Missing xml file 'layout/"+name.substring(0, name.length()-1).toLowerCase()+".xml' from class "+this.getClass().getSimpleName());
        return id;
    }

    /**
     * SHOW_IMPLICIT requests the soft keyboard for sender without forcing it.
     */
    protected void showKeyboard(EditText sender) {
        ((InputMethodManager)getContext().getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(sender, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Creates the arguments Bundle on first use and returns this, so calls can be chained.
     */
    public IDFragment addArg(String key, Object o) {
        if(this.getArguments() == null)
            this.setArguments(new Bundle());
        // Boxed primitives and String are tested before Serializable, because they are
        // Serializable too and would otherwise be stored with putSerializable. null matches no
        // branch and throws IllegalArgumentException.
        if(o instanceof String)
            getArguments().putString(key, (String) o);
        else if(o instanceof Integer)
            getArguments().putInt(key, (Integer) o);
        else if(o instanceof Float)
            getArguments().putFloat(key, (Float) o);
        else if(o instanceof Double)
            getArguments().putDouble(key, (Double) o);
        else if(o instanceof Boolean)
            getArguments().putBoolean(key, (Boolean) o);
        else if(o instanceof Long)
            getArguments().putLong(key, (Long) o);
        else if(o instanceof Serializable)
            getArguments().putSerializable(key, (Serializable) o);
        else
            throw new IllegalArgumentException();
        return this;
    }

    /**
     * Key of an arguments entry to copy into the field.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface BundleObject {
        String value() default "";
    }

    /**
     * Key of a host-intent extra to copy into the field.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface IntentObject {
        String value() default "";
    }

    /**
     * View id whose view is passed to the annotated method.
     */
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Init {
        int value() default -1;
    }
}
