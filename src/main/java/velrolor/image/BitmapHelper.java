/*
 * Decodes, rotates, scales and crops Android bitmaps. Streams come from byte arrays or files.
 * getClosestScale reads the image bounds first, rewinds the stream, then decodes with subsampling,
 * and getCroppedScaled then fills an exact destination size, cutting off the overflow.
 * getRotationFromFile turns the EXIF orientation into degrees that rotateBitmap can apply. Each
 * transform draws into a new ARGB_8888 bitmap through a Canvas and Matrix, except rotateBitmap
 * with a multiple of 360, which returns its input.
 */
package velrolor.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapHelper {

    public static InputStream getInputStream(byte[] binary)
    {
        return new ByteArrayInputStream(binary);
    }

    public static InputStream getInputStream(File binary) throws FileNotFoundException {
        return new FileInputStream(binary);
    }

    /**
     * Returns 90, 180 or 270 for the matching EXIF rotate tags, and 0 for normal, flipped or
     * transposed orientations, a missing tag or an unreadable file.
     */
    public static int getRotationFromFile(File file){
        int retval = 0;
        try {
            ExifInterface exif = new ExifInterface(file.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    retval = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    retval = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    retval = 270;
                    break;
            }
        } catch (IOException ioe){
            ioe.printStackTrace();
        }
        return retval;
    }

    public static Bitmap rotateBitmap(Bitmap copy, int rotation){
        if (rotation % 360 != 0){
            Bitmap retBitmap;
            // Quarter turns swap width and height, so a 400x300 bitmap turned 90 gets a 300x400
            // target; negative angles take this branch too, since -90 % 180 is -90.
            if (rotation % 180 == 0){
                retBitmap = Bitmap.createBitmap(copy.getWidth(), copy.getHeight(), Bitmap.Config.ARGB_8888);
            }else{
                retBitmap = Bitmap.createBitmap(copy.getHeight(), copy.getWidth(), Bitmap.Config.ARGB_8888);
            }
            // Apply the rotation
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);

            // translate so rotates correctly
            matrix.preTranslate(-copy.getWidth() / 2, -copy.getHeight() / 2);
            // With the preTranslate, this moves the source centre to the origin, rotates, then
            // moves it to the target centre; for 400x300 at 90 that is (-200,-150), then
            // (150,200), so the whole image lands on the canvas.
            matrix.postTranslate(retBitmap.getWidth() / 2, retBitmap.getHeight() / 2);

            // draw
            Canvas canvas = new Canvas(retBitmap);
            canvas.drawBitmap(copy, matrix, null);

            return retBitmap;
        } else {
            // no rotation
            return copy;
        }
    }

    /**
     * With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
     * allocated, but the stream is still read, so it must be rewound before a real decode.
     */
    public static BitmapFactory.Options getBitmapSize(InputStream binary){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(binary, null, opts);
        return opts;
    }

    public static Bitmap getClosestScale(InputStream binary, int destWidth, int destHeight)
    {
        Bitmap retBitmap;
        BitmapFactory.Options opts = getBitmapSize(binary);

        try
        {
            // Rewinds so the second decode starts at the image header; a ByteArrayInputStream
            // rewinds to its start. A failure is only logged.
            binary.reset();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Integer ratio of source to target on each axis, taking the smaller so the result stays
        // at least the target size: 4000x3000 to 1000x1000 gives min(4,3) = 3. A zero destination
        // size throws ArithmeticException.
        int scale = Math.min(opts.outWidth / destWidth, opts.outHeight / destHeight);
        // A factor below 2 would not shrink the image, so a plain full-size decode is used.
        if (scale >= 2)
        {
            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            opts2.inSampleSize = scale;
            retBitmap = BitmapFactory.decodeStream(binary, null, opts2);
        }
        else
        {
            retBitmap = BitmapFactory.decodeStream(binary);
        }

        return retBitmap;
    }

    // if translate is true, the scaled bitmap is centred so the crop is taken from the middle
    public static Bitmap getCroppedScaled(Bitmap oBitmap, int destWidth, int destHeight, boolean translate)
    {
        float oRatio = ((float)oBitmap.getWidth())/oBitmap.getHeight();

        float destRatio = ((float)destWidth) / destHeight;
        int cropX = 0;
        int cropY = 0;
        float scale;

        // Picks the scale that makes the image cover the target on both axes; the other axis
        // overflows and is cut off by the fixed-size canvas.
        if (oRatio < destRatio)
        {
            // scale so as to make the width the right size
            scale = ((float) destWidth) / oBitmap.getWidth();
        }
        else
        {
            // scale so as to make the height the right size
            scale = ((float) destHeight) / oBitmap.getHeight();
        }

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scale, scale);
        if (translate)
        {
            // the original bitmap is too wide
            if (oRatio > destRatio)
            {
                // Crop x
                cropX = oBitmap.getWidth() - (int) (destWidth * (oBitmap.getHeight() / ((float)destHeight)));
                // Crop amounts are in source pixels, half the excess on each side: 2000x1000 to
                // 100x100 gives 2000 - 100*10 = 1000, so cropX is 500.
                cropX /= 2;
            }

            // the original bitmap is too tall
            if (oRatio < destRatio)
            {
                // Crop y
                cropY = oBitmap.getHeight() - (int) (destHeight * (oBitmap.getWidth() / ((float)destWidth)));
                cropY /= 2;
            }

            // preTranslate shifts before scaling, so the 500 source pixels become 50 target pixels
            // and the middle stays in view; without translate the top-left part is kept.
            scaleMatrix.preTranslate(-cropX, -cropY);
        }

        Bitmap nBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(nBitmap);

        canvas.drawBitmap(oBitmap, scaleMatrix, null);

        return nBitmap;
    }

    /**
     * onePass decodes at full size; otherwise getClosestScale subsamples first, which needs a
     * stream that can be rewound.
     */
    public static Bitmap getCroppedScaled(InputStream binary, int destWidth, int destHeight, boolean translate, boolean onePass){
        Bitmap unscaled;
        if (onePass){
            unscaled = BitmapFactory.decodeStream(binary);
        }else {
            unscaled = getClosestScale(binary, destWidth, destHeight);
        }
        Bitmap ret = getCroppedScaled(unscaled, destWidth, destHeight, translate);
        // The intermediate can be recycled because getCroppedScaled always draws into a new
        // bitmap.
        unscaled.recycle();
        return ret;
    }

    public static Bitmap getCropped(Bitmap fromBitmap, Rect crop) {
        Bitmap cropped = Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        // Negative offsets put the crop's top-left corner at the origin; parts of crop outside
        // fromBitmap stay transparent.
        canvas.drawBitmap(fromBitmap, -crop.left, -crop.top, null);
        return cropped;
    }
}
