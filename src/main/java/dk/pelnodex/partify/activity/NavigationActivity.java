/*
 * Base for screens with the bottom navigation bar: each onStart checks the menu item whose id the
 * subclass returns, so the bar marks the current screen again when the user comes back to it.
 */
package dk.pelnodex.partify.activity;

import android.support.design.widget.BottomNavigationView;

import butterknife.BindView;

import dk.pelnodex.partify.R;

/**
 * A screen with the bottom navigation bar, where this screen's item shows as selected.
 */
public abstract class NavigationActivity extends BaseActivity {
    @BindView(R.id.navigation) BottomNavigationView navigation;

    protected abstract int getNavigationMenuItemId();

    @Override
    protected void onStart() {
        super.onStart();
        navigation.getMenu().findItem(getNavigationMenuItemId()).setChecked(true);
    }
}
