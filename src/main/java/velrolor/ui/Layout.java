/*
 * Binds an object to a view tree by reflection. bindClass assigns views to the object's fields and
 * attaches click, editor-action and text-change listeners that invoke its annotated methods
 * through callMethod. A field is resolved by an explicit id, or by its name matched against id
 * resources when the id is left at -1. InitAllViews extends the name lookup to every View-typed
 * field. Only members declared directly on the object's class are scanned.
 */
package velrolor.ui;

import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Layout {
    public static void bindClass(final Object c, final View viewToBind) {

        final boolean all = c.getClass().getAnnotation(InitAllViews.class) != null;

        final Resources resources = viewToBind.getContext().getResources();

        for(final Field field:c.getClass().getDeclaredFields()) {

            for(final Annotation a:field.getAnnotations()) {

                if(a instanceof InitView) {
                    // For example, a field named title with no id resolves to the resource id
                    // named title. A name with no id resource gives 0, and this branch logs
                    // nothing.
                    final int id = (((InitView) a).value() != -1)?((InitView) a).value():resources.getIdentifier(field.getName(), "id", viewToBind.getContext().getPackageName());
                    View view = viewToBind.findViewById(id);
                    viewToField(view, c, field);
                }
            }

            // Under InitAllViews the name lookup binds only the fields that InitView did not.
            if(all && field.getAnnotation(InitView.class) == null && View.class.isAssignableFrom(field.getType())) {
                // Same name lookup as InitView. A missing view is logged and null is still
                // assigned.
                final int id = resources.getIdentifier(field.getName(), "id", viewToBind.getContext().getPackageName());
                View view = viewToBind.findViewById(id);

                if(view == null)
                    Log.e("Layout", "Missing view identifier '"+field.getName()+"' from class '"+c.getClass().getSimpleName()+"'");

                viewToField(view, c, field);
            }
        }

        // Each method's annotations are checked in turn; the view is looked up once per
        // annotation.
        for(final Method method:c.getClass().getDeclaredMethods()) {

            for(final Annotation an: method.getAnnotations()) {

                if(an instanceof OnClick) {
                    final View view = viewToBind.findViewById(((OnClick) an).value());

                    if(view == null) {
                        Log.e("Layout", "Missing view from method '" + method.getName() + "' in class '" + c.getClass().getSimpleName() + "'");
                        // break leaves this method's annotation loop, so any further annotations
                        // on the same method are skipped as well.
                        break;
                    }

                    // The listener captures method and target. Each click calls the method with
                    // the clicked view and ignores its result.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callMethod(method, c, v);
                        }
                    });
                }else if(an instanceof EditTextDone) {
                    // The assignment throws ClassCastException if the id belongs to a view that is
                    // not an EditText.
                    final EditText view = viewToBind.findViewById(((EditTextDone) an).value());

                    if(view == null) {
                        Log.e("Layout", "Missing view from method '" + method.getName() + "' in class '" + c.getClass().getSimpleName() + "'");
                        break;
                    }

                    view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Only the five listed actions call the method, and its result tells
                            // the editor the action was consumed. Any other action returns false,
                            // leaving the default handling.
                            boolean tmp = false;
                            switch (actionId) {
                                case EditorInfo.IME_ACTION_NEXT:
                                case EditorInfo.IME_ACTION_DONE:
                                case EditorInfo.IME_ACTION_SEARCH:
                                case EditorInfo.IME_ACTION_SEND:
                                case EditorInfo.IME_ACTION_GO:
                                    tmp = callMethod(method, c, v);
                                    break;
                            }
                            return tmp;
                        }
                    });

                } else if(an instanceof EditTextChanged) {
                    // Same lookup and missing-view rule as EditTextDone.
                    final EditText view = viewToBind.findViewById(((EditTextChanged) an).value());

                    if(view == null) {
                        Log.e("Layout", "Missing view from method '" + method.getName() + "' in class '" + c.getClass().getSimpleName() + "'");
                        break;
                    }

                    view.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Runs after every edit and passes the EditText itself, not the
                            // Editable.
                            callMethod(method, c, view);
                        }
                    });
                }
            }
        }
    }

    /**
     * Invokes the method with no arguments or with the view, chosen by parameter count; methods
     * with two or more parameters are not called. Exceptions thrown inside are printed, not
     * rethrown. A Boolean return is passed through, and anything else (void, null, another type, a
     * failure) yields true.
     */
    private static boolean callMethod(Method method, Object c, View v) {
        Object retObject = null;
        try {
            if(!method.isAccessible()) {
                method.setAccessible(true);
                switch(method.getGenericParameterTypes().length) {
                    case 0:
                        retObject = method.invoke(c);
                        break;
                    case 1:
                        retObject = method.invoke(c, v);
                        break;
                }
                // Restores the accessible flag so the Method keeps its original state.
                method.setAccessible(false);
            }else
                switch(method.getGenericParameterTypes().length) {
                    case 0:
                        retObject = method.invoke(c);
                        break;
                    case 1:
                        retObject = method.invoke(c, v);
                        break;
                }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return (retObject instanceof Boolean) ? (boolean) retObject : true;
    }

    /**
     * Assigns the view, possibly null, to the field and restores its accessible flag. A field
     * whose type cannot hold the view makes Field.set throw IllegalArgumentException, which is not
     * caught.
     */
    private static void viewToField(final View view, final Object c, final Field field ) {
        try {
            if(field.isAccessible())
                field.set(c, view);
            else {
                field.setAccessible(true);
                field.set(c, view);
                field.setAccessible(false);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface InitView {
        /**
         * -1 selects the lookup by field name.
         */
        @IdRes int value() default -1;
    }

    /**
     * On a class, binds every View-typed field by name, including fields without InitView.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface InitAllViews { }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface EditTextChanged {
        /**
         * The method is called after each text change in the EditText with this id.
         */
        @IdRes int value() default -1;
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface EditTextDone {
        /**
         * The method is called on editor actions from the EditText with this id.
         */
        @IdRes int value() default -1;
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface OnClick {
        /**
         * Method annotations have no name fallback: the default -1 finds no view, and the binding
         * is logged as missing.
         */
        @IdRes int value() default -1;
    }
}
