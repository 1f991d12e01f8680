/*
 * Robolectric tests of how IDTextView picks typefaces: views inflated from the sample page layout
 * get the font their attribute names, and once default fonts are set, a view without a usable
 * attribute gets the default that matches its style. Every check compares instances with
 * assertSame, so the tests rely on IDTextView.getFont handing back one shared Typeface per path.
 * The defaults live in the static IDTextView.defaultFonts, which is the state the tests share.
 */
package velrolor.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import dk.pelnodex.partify.R;

import static org.junit.Assert.*;

/**
 * Custom fonts of IDTextView and IDEditText: the font attribute, then the default fonts by style.
 */
@RunWith(RobolectricTestRunner.class)
public class IDTextViewTest {
    static final String FONT = "Roboto-Regular.ttf";
    // The one font under other paths, so each default is a typeface of its own
    static final String[] DEFAULTS = {"./" + FONT, "../fonts/" + FONT, "/" + FONT, "././" + FONT};
    /**
     * The Robolectric application, used both to inflate layouts and as the context for every
     * getFont call.
     */
    final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void clearDefaults() {
        // defaultFonts is static, so without this reset a set of defaults from one test would
        // reach the next one.
        IDTextView.defaultFonts = null;
    }

    /**
     * Assumes the view under id is a TextView: another view type throws ClassCastException, and an
     * id absent from root gives null here, which then throws.
     */
    private Typeface font(View root, int id) {
        return ((TextView) root.findViewById(id)).getTypeface();
    }

    @Test
    public void inflatedViewsTakeTheFontOfTheirAttribute() {
        View root = LayoutInflater.from(ctx).inflate(R.layout.frg_sample_page, null);
        // No defaults are set yet, so the attribute alone decides these typefaces, on both title
        // and input.
        assertSame(IDTextView.getFont(ctx, FONT), font(root, R.id.title));
        assertSame(IDTextView.getFont(ctx, FONT), font(root, R.id.input));
    }

    @Test
    public void defaultFontsApplyByStyleWhenTheAttributeIsMissingOrFails() throws Exception {
        String[] d = DEFAULTS;
        // A set naming none.ttf is refused with false, before the working set of four is given.
        assertFalse(IDTextView.setDefaultFonts(ctx, "none.ttf"));
        // Four defaults indexed by style value: d[0] NORMAL (0), d[1] BOLD (1), d[2] ITALIC (2),
        // d[3] BOLD_ITALIC (3); the loop below checks each index.
        assertTrue(IDTextView.setDefaultFonts(ctx, d[0], d[1], d[2], d[3]));
        View root = LayoutInflater.from(ctx).inflate(R.layout.frg_sample_page, null);
        // title keeps its attribute font even with defaults present, so a working attribute wins
        // over the default.
        assertSame(IDTextView.getFont(ctx, FONT), font(root, R.id.title));
        // missing ends up with the normal-style default d[0].
        assertSame(IDTextView.getFont(ctx, d[0]), font(root, R.id.missing));

        // Robolectric's Typeface never reports bold or italic: set its style as a device does
        Field mStyle = Typeface.class.getDeclaredField("mStyle");
        mStyle.setAccessible(true);
        for (int style = 0; style < 4; style++) {
            Typeface styled = Typeface.create(Typeface.SERIF, style);
            // Writes the style number itself, for example 2 for ITALIC, so that the loop can
            // expect d[2] for that pass.
            mStyle.setInt(styled, style);
            TextView view = new TextView(ctx);
            view.setTypeface(styled);
            // A null AttributeSet and default style 0 leave no font attribute at all, so the
            // choice rests on the view's current style alone.
            IDTextView.setCustomFont(view, ctx, null, dk.velrolor.R.styleable.IDTextView, 0);
            assertSame(IDTextView.getFont(ctx, d[style]), view.getTypeface());
        }

        IDTextView view = new IDTextView(ctx);
        // A null family with ITALIC switches the view to the italic default d[2].
        view.setTypeface(null, Typeface.ITALIC);
        assertSame(IDTextView.getFont(ctx, d[2]), view.getTypeface());
        // An explicit family is kept as given, even though defaults are set.
        view.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
        assertSame(Typeface.MONOSPACE, view.getTypeface());
    }
}
