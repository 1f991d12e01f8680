package velrolor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dk.velrolor.R;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * A TextView that loads custom fonts from the assets folder, taken from the font attribute
 * or, failing that, from the default fonts chosen by the typeface's bold and italic style.
 */
public class IDTextView extends TextView {
    public static final String TAG = "velroLor.Font";
    /**
     * Soft references let unused typefaces be reclaimed under memory pressure; they are reloaded
     * on the next request.
     */
    private static final Hashtable<String, SoftReference<Typeface>> fontCache = new Hashtable<>();

    /**
     * These style values also index defaultFonts: 0 normal, 1 bold, 2 italic, 3 bold italic.
     */
    public static final int NORMAL = Typeface.NORMAL;  // 0 = The default sFont
    public static final int BOLD = Typeface.BOLD;  // 1
    public static final int ITALIC = Typeface.ITALIC; // 2
    public static final int BOLDITALIC = BOLD | ITALIC; // 3 = Bitmask

    /**
     * Shared by all views; null until setDefaultFonts is called.
     */
    static String[] defaultFonts = null;

    public IDTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setCustomFont(this, context, attrs, R.styleable.IDTextView, R.styleable.IDTextView_font);
        }
    }

    public IDTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IDTextView(Context context) {
        super(context);
    }

    public static boolean setDefaultFonts(Context ctx, String f) {
        // One file for all four styles.
        return setDefaultFonts(ctx, f, f, f, f);
    }

    public static boolean setDefaultFonts(Context ctx, String n, String b, String i, String bi) {
        // The names are stored before any font is loaded, so they take effect even if loading one
        // of them fails; a missing file or a null name gives false.
        defaultFonts = new String[]{n, b, i, bi};
        try {
            boolean g = getFont(ctx, n) != null;
            g &= getFont(ctx, b) != null;
            g &= getFont(ctx, i) != null;
            g &= getFont(ctx, bi) != null;
            return g;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setCustomFont(View textViewOrButton, Context ctx, AttributeSet attrs, int[] attributeSet, int fontId) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, attributeSet);
        String customFont = ta.getString(fontId);
        // The font attribute wins; default fonts apply only when it is absent or fails to load.
        if (!setCustomFont(textViewOrButton, ctx, customFont)) {
            if (defaultFonts != null) {
                Typeface tf;
                if (textViewOrButton instanceof TextView) {
                    tf = ((TextView) textViewOrButton).getTypeface();
                } else {
                    tf = ((Button) textViewOrButton).getTypeface();
                }
                // Bold-italic is checked first because a bold-italic typeface also passes the
                // plain italic and bold checks. Null entries fall through to the next style.
                if (tf == null) {
                    setCustomFont(textViewOrButton, ctx, defaultFonts[NORMAL]);
                } else if (defaultFonts[BOLDITALIC] != null && tf.isBold() && tf.isItalic()) {  // If this object has both a BOLD attribute
                    // and an ITALIC attribute
                    setCustomFont(textViewOrButton, ctx, defaultFonts[BOLDITALIC]);
                } else if (defaultFonts[ITALIC] != null && tf.isItalic()) {  // If this object only has an ITALIC attribute
                    setCustomFont(textViewOrButton, ctx, defaultFonts[ITALIC]);
                } else if (defaultFonts[BOLD] != null && tf.isBold()) {  // If this object only has a BOLD attribute
                    setCustomFont(textViewOrButton, ctx, defaultFonts[BOLD]);
                } else {
                    setCustomFont(textViewOrButton, ctx, defaultFonts[NORMAL]);
                }
            }
        }
        ta.recycle();
    }

    private static boolean setCustomFont(View textViewOrButton, Context ctx, String customFont) {
        boolean success = false;
        // A null or empty name reports failure so the caller falls back to the defaults.
        if (!TextUtils.isEmpty(customFont)) {
            try {
                Typeface tf = getFont(ctx, customFont);
                // A view that is not a TextView gets no typeface but still reports success.
                if (textViewOrButton instanceof TextView) {
                    ((TextView) textViewOrButton).setTypeface(tf);
                }
                success = true;
            } catch (Exception e) {
                Log.e(TAG, "Could not get typeface: " + customFont, e);
            }
        }
        return success;
    }

    /**
     * get (and cache) the typeface
     *
     * @param c    context
     * @param name filename of typeface to open, in "fonts" asset folder
     * @return the typeface
     */
    public static Typeface getFont(Context c, String name)
    {
        // Holding the cache lock across check and load means each name is loaded by one caller at
        // a time.
        synchronized (fontCache) {
            Typeface tf;
            // Both a missing entry and a cleared reference reload from the fonts folder, e.g. name
            // "x.ttf" reads "fonts/x.ttf".
            if (fontCache.get(name) != null) {
                SoftReference<Typeface> ref = fontCache.get(name);
                if (ref.get() != null) {
                    tf = ref.get();
                } else {
                    tf = Typeface.createFromAsset(c.getAssets(), "fonts/" + name);
                    fontCache.put(name, new SoftReference<>(tf));
                }
            } else {
                tf = Typeface.createFromAsset(c.getAssets(), "fonts/" + name);
                fontCache.put(name, new SoftReference<>(tf));
            }
            return tf;
        }
    }

    /**
     * Dynamically decides which typeface to set, based on the input tf's type and style.
     * Calls the superclass method with the override tf.
     *
     * @param tf
     * @param style
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        // An explicit typeface is used unchanged; only a null one is replaced by a default font.
        if (tf == null && defaultFonts != null) {
            if (defaultFonts[BOLDITALIC] != null && style == BOLDITALIC) {
                tf = getFont(getContext(), defaultFonts[BOLDITALIC]);
            } else if (defaultFonts[ITALIC] != null && style == ITALIC) {
                tf = getFont(getContext(), defaultFonts[ITALIC]);
            } else if (defaultFonts[BOLD] != null && style == BOLD) {
                tf = getFont(getContext(), defaultFonts[BOLD]);
            } else {
                tf = getFont(getContext(), defaultFonts[NORMAL]);
            }
        }

        // style only selects a default font and is not passed on, so no synthetic bold or slant is
        // applied.
        super.setTypeface(tf);
    }
}
