package velrolor.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a string's Code 128 barcode as a strip one pixel thick, one colour band per module; FIT_XY
 * stretches the strip across the other dimension of the view.
 */
public class BarCodeView extends ImageView {

    private boolean vertical;
    private int black, white;

    public BarCodeView(Context context) {
        super(context);
        init();
    }

    public BarCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BarCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        setScaleType(ScaleType.FIT_XY);
        black = getResources().getColor(android.R.color.black);
        white = getResources().getColor(android.R.color.white);
    }

    public void SetVertical(boolean vertical){
        this.vertical = vertical;
    }
    public void SetBlack(int color){
        black = color;
    }
    public void SetWhite(int color){
        white = color;
    }
    private String bar;
    private String text;

    public void SetBarCode(String code){
        if(code != null) {
            text = code;
            bar = Code128BarcodeConstructor.GetBarcodeAsDrawableString(code);
            int width = getWidth();
            // Before layout the width is 0. The text is kept before this return so onSizeChanged
            // can draw again once the view has a size.
            if(width == 0 || bar == null)
                return;
            Bitmap b;
            // The view width is the strip length in both orientations.
            if (vertical)
                b = Bitmap.createBitmap(1, width, Bitmap.Config.ARGB_8888);
            else b = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
            if (code == null || code.length() == 0) {
                setImageBitmap(b);
                return;
            }
            // Each module gets res pixels. With width 300 and 95 modules, res is 3 and
            // spread is (300 - 285) / 2 = 7, so 7 pixels stay unset on each side.
            int res = width / bar.length();
            // With more modules than pixels, the unpainted new bitmap is shown.
            if(res == 0) {
                setImageBitmap(b);
                return;
            }

            int spread = (width - res * bar.length()) / 2;

            int currentColor;
            for (int i = 0; i < bar.length(); i++) {

                // 's', 'S' and '0' draw white; any other character draws black.
                if (Character.toLowerCase(bar.charAt(i)) == 's' || bar.charAt(i) == '0')
                    currentColor = white;
                else
                    currentColor = black;
                for (int x = 0; x < res; x++) {
                    // Vertical strips run bottom to top, so the first character lands at row width
                    // - 1 - spread.
                    if (vertical)
                        b.setPixel(0, width - (i * res + x + spread) - 1, currentColor);
                    else b.setPixel(i * res + x + spread, 0, currentColor);
                }
            }
            setImageBitmap(b);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        SetBarCode(text);
    }
}
