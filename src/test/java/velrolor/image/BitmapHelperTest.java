package velrolor.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapHelperTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** 800x400 in four 200-pixel vertical stripes: red, green, blue, yellow. */
    static Bitmap stripes() {
        int[] c = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}, px = new int[800 * 400];
        for (int i = 0; i < px.length; i++) px[i] = c[i % 800 / 200];
        return Bitmap.createBitmap(px, 800, 400, Bitmap.Config.ARGB_8888);
    }

    static String size(Bitmap b) { return b.getWidth() + "x" + b.getHeight(); }

    @Test
    public void rotatesAQuarterTurnClockwise() {
        Bitmap b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        b.setPixel(0, 0, Color.RED);
        Bitmap r = BitmapHelper.rotateBitmap(b, 90);
        assertEquals("2x4", size(r));
        assertEquals(Color.RED, r.getPixel(1, 0));
        assertEquals(Color.BLUE, r.getPixel(0, 0));
        assertEquals(Color.RED, BitmapHelper.rotateBitmap(b, 180).getPixel(3, 1));
        assertSame(b, BitmapHelper.rotateBitmap(b, 360));
    }

    @Test
    public void readsTheExifRotationOfAFile() throws Exception {
        File f = tmp.newFile("p.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertEquals(0, BitmapHelper.getRotationFromFile(f));
        int[][] cases = {{ExifInterface.ORIENTATION_ROTATE_90, 90}, {ExifInterface.ORIENTATION_ROTATE_180, 180},
                {ExifInterface.ORIENTATION_ROTATE_270, 270}, {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0}};
        for (int[] c : cases) {
            ExifInterface exif = new ExifInterface(f.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            exif.saveAttributes();
            assertEquals(c[1], BitmapHelper.getRotationFromFile(f));
        }
        assertEquals(0, BitmapHelper.getRotationFromFile(new File(tmp.getRoot(), "missing.jpg")));
    }

    @Test
    public void closestScaleSubsamplesByTheSmallerFactor() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] data = png.toByteArray();
        // factors 4 and 2: 2 wins, so neither side drops below the target
        assertEquals("200x150", size(BitmapHelper.getClosestScale(BitmapHelper.getInputStream(data), 100, 150)));
        // a factor below 2 decodes at full size
        assertEquals("400x300", size(BitmapHelper.getClosestScale(BitmapHelper.getInputStream(data), 300, 200)));
    }

    @Test
    public void croppedScaleFillsTheTargetFromTheLeftOrTheCentre() {
        Bitmap left = BitmapHelper.getCroppedScaled(stripes(), 200, 200, false);
        assertEquals("200x200", size(left));
        assertEquals(Color.RED, left.getPixel(50, 100));
        assertEquals(Color.GREEN, left.getPixel(150, 100));
        Bitmap centre = BitmapHelper.getCroppedScaled(stripes(), 200, 200, true);
        assertEquals(Color.GREEN, centre.getPixel(50, 100));
        assertEquals(Color.BLUE, centre.getPixel(150, 100));
    }

    @Test
    public void cropCopiesTheRectAndLeavesWhatIsOutsideTransparent() {
        Bitmap c = BitmapHelper.getCropped(stripes(), new Rect(300, 10, 500, 60));
        assertEquals("200x50", size(c));
        assertEquals(Color.GREEN, c.getPixel(50, 25));
        assertEquals(Color.BLUE, c.getPixel(150, 25));
        Bitmap edge = BitmapHelper.getCropped(stripes(), new Rect(700, 0, 900, 10));
        assertEquals(Color.YELLOW, edge.getPixel(50, 5));
        assertEquals(Color.TRANSPARENT, edge.getPixel(150, 5));
    }
}
