/*
 * Robolectric tests of IDGraphView, taken from the sample page layout. One test reads back its
 * attribute values and converts points between real and pixel coordinates after a 400 by 200
 * layout and draw. The other counts delegate calls while setters run. It depends on its first
 * group of setters repeating the values the layout already gives, so that only the second group
 * counts as changes.
 */
package velrolor.views.graph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dk.pelnodex.partify.R;

import static org.junit.Assert.*;

/**
 * IDGraphView: its XML attributes, the mapping between real and graph points, and its delegates.
 */
@RunWith(RobolectricTestRunner.class)
public class IDGraphViewTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets a freshly inflated
     * graph carrying the layout's values.
     */
    final IDGraphView graph = LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(R.layout.frg_sample_page, null).findViewById(R.id.graph);

    /**
     * Allows 0.001 of float rounding on each coordinate.
     */
    private static void assertPoint(float x, float y, PointF p) {
        assertEquals(x, p.x, 0.001f);
        assertEquals(y, p.y, 0.001f);
    }

    @Test
    public void readsItsAttributesAndMapsPointsAfterADraw() {
        // Values from the layout: paint width 5, red, FILL, x from -1 to 3, y from -2 to 2.
        assertEquals("5.0 " + Color.RED + " FILL -1.0 3.0 -2.0 2.0", graph.getPaintWidth() + " "
                + graph.getPaintColor() + " " + graph.getPaintStyle() + " " + graph.getMinX() + " "
                + graph.getMaxX() + " " + graph.getMinY() + " " + graph.getMaxY());

        // The points are only checked after a layout and a draw at 400 by 200, as the test name
        // requires.
        graph.layout(0, 0, 400, 200);
        graph.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        // 100 px per x unit from the left, 50 per y unit down from the top
        assertPoint(0, 0, graph.getGraphPoint(new PointF(-1, 2)));
        // (1, 1): x = (1 - -1) * 100 = 200, and y = (2 - 1) * 50 = 50, counted down from maxY 2 at
        // the top.
        assertPoint(200, 50, graph.getGraphPoint(new PointF(1, 1)));
        // getRealPoint inverts the mapping, taking (200, 50) back to (1, 1).
        assertPoint(1, 1, graph.getRealPoint(new PointF(200, 50)));
    }

    @Test
    public void updatesItsDelegatesOnlyWhenBoundsOrPaintChange() {
        int[] updates = {0};
        // Counts the calls and checks that each one passes the graph itself.
        IDGraphBars bars = g -> {
            assertSame(graph, g);
            updates[0]++;
        };
        graph.addDelegate(bars);
        // Added twice, yet the final count of 7 for seven changes shows it is called once per
        // change.
        graph.addDelegate(bars);
        // These repeat the layout's values, and setPath is neither bounds nor paint, so none of
        // these eight calls may trigger an update.
        graph.setMinX(-1);
        graph.setMaxX(3);
        graph.setMinY(-2);
        graph.setMaxY(2);
        graph.setPaintWidth(5);
        graph.setPaintColor(Color.RED);
        graph.setPaintStyle(Paint.Style.FILL);
        graph.setPath(new Path());
        assertEquals(0, updates[0]);

        // Seven real changes, each expected to give exactly one update.
        graph.setMinX(0);
        graph.setMaxX(4);
        graph.setMinY(0);
        graph.setMaxY(4);
        graph.setPaintWidth(2);
        graph.setPaintColor(Color.BLUE);
        graph.setPaintStyle(Paint.Style.STROKE);
        assertEquals(7, updates[0]);
    }
}
