/*
 * Item decoration for LinearLayoutManager lists: the outer edge of the first and last items gets
 * padding, and every inner edge gets half the spacing, so neighbours sit spacing apart. For
 * example, with spacing 10 and padding 40 in a vertical, non-reversed three-item list, tops and
 * bottoms are 40/5, 5/5 and 5/40. Other layout managers get no offsets.
 */
package velrolor.ui;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerSpacing extends RecyclerView.ItemDecoration {
    int verticalSpacing = 10;
    int horizontalSpacing = 10;
    int padding = 40;
    public RecyclerSpacing(float spacing, float padding) {
        // Casting to int truncates, so 10.7 becomes 10; an odd spacing such as 11 halves to 5 per
        // side.
        verticalSpacing = horizontalSpacing = (int)spacing;
        this.padding = (int)padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();

        if(parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager)parent.getLayoutManager();
            boolean reverse = llm.getReverseLayout();

            if(llm.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // When reversed, position 0 sits at the right end, so it takes the right padding.
                outRect.right = (reverse && position==0 || !reverse && position==count-1)?padding:horizontalSpacing/2;
                outRect.left  = (!reverse && position==0 || reverse && position==count-1)?padding:horizontalSpacing/2;
            }else {
                // Like left and right above: the first item's top is the list's top end unless reversed
                outRect.bottom = (reverse && position==0 || !reverse && position==count-1)?padding:verticalSpacing/2;
                outRect.top  = (!reverse && position==0 || reverse && position==count-1)?padding:verticalSpacing/2;
            }
        }
    }
}
