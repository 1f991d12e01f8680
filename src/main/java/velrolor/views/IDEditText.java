/*
 * An EditText whose attribute-taking constructors apply the IDTextView font attribute through
 * IDTextView.setCustomFont, which falls back to the default fonts by bold and italic style.
 */
package velrolor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import dk.velrolor.R;

/**
 * An EditText that applies the custom font given by the IDTextView font attribute.
 */
public class IDEditText extends EditText {
    /**
     * With no attributes there is no font name to read, so this constructor applies no custom
     * font.
     */
    public IDEditText(Context context) {
        super(context);
    }

    public IDEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Font loading is skipped in the layout editor's edit mode.
        if(!isInEditMode()) {
            IDTextView.setCustomFont(this, context, attrs, R.styleable.IDTextView, R.styleable.IDTextView_font);
        }
    }

    public IDEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            IDTextView.setCustomFont(this, context, attrs, R.styleable.IDTextView, R.styleable.IDTextView_font);
        }
    }

}
