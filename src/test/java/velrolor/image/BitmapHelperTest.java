/*
 * Tests BitmapHelper's pixel operations on bitmaps built in memory, plus one JPEG file written to
 * a temporary folder. The rotation and crop-scale checks read Robolectric's description of the
 * Matrix a Canvas drew with, because that shadow records the transform instead of drawing pixels.
 * The EXIF test rewrites the orientation tag of one file for each case. The closest-scale test
 * decodes a PNG byte array through BitmapHelper.getInputStream. getCropped is checked pixel by
 * pixel against the red, green, blue and yellow stripes made by stripes().
 */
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** BitmapHelper's rotation, EXIF rotation, scaling and cropping. */
@RunWith(RobolectricTestRunner.class)
public class BitmapHelperTest {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so the JPEG and the
     * missing-file path never leak between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** 800x400 in four 200-pixel vertical stripes: red, green, blue, yellow. */
    static Bitmap stripes() {
        // Pixel i is at column i % 800, and dividing the column by 200 picks the stripe. For
        // example, column 350 gives index 1, which is green.
        int[] c = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}, px = new int[800 * 400];
        for (int i = 0; i < px.length; i++) px[i] = c[i % 800 / 200];
        return Bitmap.createBitmap(px, 800, 400, Bitmap.Config.ARGB_8888);
    }

    static String size(Bitmap b) { return b.getWidth() + "x" + b.getHeight(); }

    /**
     * What a Canvas drew through a Matrix: the default graphics mode, which runs on every machine
     * here, records the transform instead of drawing the pixels.
     */
    static String drawn(Bitmap b) { return shadowOf(b).getDescription().split("\n")[1]; }

    @Test
    public void rotatesAboutTheCentreSwappingTheSidesOfAQuarterTurn() {
        // A 4x2 bitmap makes the side swap of a quarter turn visible in the result size.
        Bitmap b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        Bitmap r = BitmapHelper.rotateBitmap(b, 90);
        assertEquals("2x4", size(r));
        // The matrix moves the centre to the origin with (-2, -1), rotates, and then moves it to
        // the centre of the swapped 2x4 result with (1, 2).
        assertEquals("Bitmap (4 x 2) transformed by Matrix[pre=[translate -2.0 -1.0], set={rotate=90.0}, "
                + "post=[translate 1.0 2.0]]", drawn(r));
        assertEquals("4x2", size(BitmapHelper.rotateBitmap(b, 180)));
        // A full turn returns the very same Bitmap object.
        assertSame(b, BitmapHelper.rotateBitmap(b, 360));
    }

    @Test
    public void readsTheExifRotationOfAFile() throws Exception {
        File f = tmp.newFile("p.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 JPEG written by compress carries no orientation tag, so the first read gives
            // 0.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertEquals(0, BitmapHelper.getRotationFromFile(f));
        int[][] cases = {{ExifInterface.ORIENTATION_ROTATE_90, 90}, {ExifInterface.ORIENTATION_ROTATE_180, 180},
                {ExifInterface.ORIENTATION_ROTATE_270, 270}, {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0}};
        for (int[] c : cases) {
            // ExifInterface is reopened for each case so that each saveAttributes rewrites the tag
            // in the same file before it is read back.
            ExifInterface exif = new ExifInterface(f.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            exif.saveAttributes();
            assertEquals(c[1], BitmapHelper.getRotationFromFile(f));
        }
        // A file that does not exist gives 0 instead of an exception.
        assertEquals(0, BitmapHelper.getRotationFromFile(new File(tmp.getRoot(), "missing.jpg")));
    }

    @Test
    public void closestScaleSubsamplesByTheSmallerFactor() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 400x300 source as PNG bytes, decoded anew for each call because each call consumes its
        // stream.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] data = png.toByteArray();
        // factors 4 and 2: 2 wins, so neither side drops below the target
        assertEquals("200x150", size(BitmapHelper.getClosestScale(BitmapHelper.getInputStream(data), 100, 150)));
        // a factor below 2 decodes at full size
        assertEquals("400x300", size(BitmapHelper.getClosestScale(BitmapHelper.getInputStream(data), 300, 200)));
    }

    @Test
    public void croppedScaleFillsTheTargetFromTheLeftOrTheCentre() {
        // Into 200x200, the ratios are 200/800 = 0.25 and 200/400 = 0.5. The larger one, 0.5,
        // fills the target: the image becomes 400x200, and without centring the left 200 columns
        // are kept.
        Bitmap left = BitmapHelper.getCroppedScaled(stripes(), 200, 200, false);
        assertEquals("200x200", size(left));
        assertEquals("Bitmap (800 x 400) transformed by Matrix[pre=[], set={scale=0.5 0.5}, post=[]]", drawn(left));
        // Centred: the 400-pixel wide middle of the 800x400 image is taken.
        Bitmap centre = BitmapHelper.getCroppedScaled(stripes(), 200, 200, true);
        // At scale 0.5 the 800-pixel width becomes 400, which is 200 too wide, so (800 - 400) / 2
        // = 200 source pixels are shifted off the left before scaling.
        assertEquals("Bitmap (800 x 400) transformed by Matrix[pre=[translate -200.0 0.0], set={scale=0.5 0.5}, post=[]]",
                drawn(centre));
        // Into a wider target, the 200-pixel high middle is taken.
        Bitmap wide = BitmapHelper.getCroppedScaled(stripes(), 400, 100, true);
        // Into 400x100 the scale is again 0.5: the 400-pixel height becomes 200, and (400 - 200) /
        // 2 = 100 source rows are shifted off the top.
        assertEquals("Bitmap (800 x 400) transformed by Matrix[pre=[translate 0.0 -100.0], set={scale=0.5 0.5}, post=[]]",
                drawn(wide));
    }

    @Test
    public void cropCopiesTheRectAndLeavesWhatIsOutsideTransparent() {
        // The rect spans source columns 300 to 500. Column 50 of the crop is source column 350
        // (green) and column 150 is source column 450 (blue).
        Bitmap c = BitmapHelper.getCropped(stripes(), new Rect(300, 10, 500, 60));
        assertEquals("200x50", size(c));
        assertEquals(Color.GREEN, c.getPixel(50, 25));
        assertEquals(Color.BLUE, c.getPixel(150, 25));
        // This rect runs past the 800-pixel right edge. Crop column 50 is source column 750
        // (yellow), and crop column 150 would be 850, which is outside the source, so it stays
        // transparent.
        Bitmap edge = BitmapHelper.getCropped(stripes(), new Rect(700, 0, 900, 10));
        assertEquals(Color.YELLOW, edge.getPixel(50, 5));
        assertEquals(Color.TRANSPARENT, edge.getPixel(150, 5));
    }
}
