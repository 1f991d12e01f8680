/*
 * BarCodeView draws Code128BarcodeConstructor's module string as a one-pixel-high bitmap. It
 * spreads the modules evenly across the view's width, with the leftover pixels split between the
 * two sides. A text set before layout is drawn only once the view has a size. The tests decode the
 * bitmap back into modules by sampling each module's centre pixel.
 */
package velrolor.helpers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)

public class BarCodeViewTest {
    /** Bar/space widths from the Code 128 table: start B, 'A', 'B', 'C', checksum 1, stop. */
    static final String ABC = modules("211214", "111323", "131123", "131321", "222122", "2331112");

    /**
     * Each digit is a run width, and runs alternate between bar ('1') and space ('0'), starting
     * with a bar. For example, "213" gives "110111".
     */
    static String modules(String... symbols) {
        StringBuilder s = new StringBuilder();
        for (String widths : symbols)
            for (int i = 0; i < widths.length(); i++)
                for (int w = widths.charAt(i) - '0'; w > 0; w--) s.append(i % 2 == 0 ? '1' : '0');
        return s.toString();
    }

    /** Checks each module's centre pixel, with W / modules pixels a module, centred. */
    static void assertDraws(String modules, BarCodeView view, int width) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(width + "x1", b.getWidth() + "x" + b.getHeight());
        // Example: 100 pixels for 30 modules gives res 3 and spread (100 - 90) / 2 = 5, so module
        // i is sampled at x = 5 + 3i + 1.
        int res = width / modules.length(), spread = (width - res * modules.length()) / 2;
        StringBuilder drawn = new StringBuilder();
        for (int i = 0; i < modules.length(); i++)
            drawn.append(b.getPixel(spread + i * res + res / 2, 0) == Color.BLACK ? '1' : '0');
        assertEquals(modules, drawn.toString());
    }

    @Test
    public void aTextSetBeforeLayoutIsDrawnOnceTheViewHasASize() {
        BarCodeView view = new BarCodeView(RuntimeEnvironment.getApplication());
        view.SetBarCode("ABC");
        // With no size yet, the view has nothing to draw into.
        assertNull(view.getDrawable());
        view.layout(0, 0, 214, 40); // 68 modules of 3 pixels, 5 spare on each side
        assertDraws(ABC, view, 214);
    }

    @Test
    public void aTextSetAfterLayoutIsDrawnAtOnce() {
        BarCodeView view = new BarCodeView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 40);
        view.SetBarCode("Hi 5!");
        // The expected modules come from the constructor itself, so this test checks only the
        // drawing, including a space and punctuation.
        assertDraws(Code128BarcodeConstructor.GetBarcodeAsDrawableString("Hi 5!"), view, 400);
    }

    @Test
    public void code128ModulesOfAText() {
        assertEquals(ABC, Code128BarcodeConstructor.GetBarcodeAsDrawableString("ABC"));
        // " ~" is 0 and 94: checksum (104 + 0 + 2 * 94) % 103 = 86
        assertEquals(modules("211214", "212222", "131141", "411212", "2331112"),
                Code128BarcodeConstructor.GetBarcodeAsDrawableString(" ~"));
        // The constructor is expected to return null for a text containing a newline or a
        // non-ASCII character.
        assertNull(Code128BarcodeConstructor.GetBarcodeAsDrawableString("a\n"));
        assertNull(Code128BarcodeConstructor.GetBarcodeAsDrawableString("é"));
    }
}
