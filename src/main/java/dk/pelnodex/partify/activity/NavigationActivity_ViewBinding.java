/*
 * Sets NavigationActivity's navigation field from the inflated view tree and clears it on unbind;
 * findRequiredViewAsType throws at bind time if the view is missing or not a BottomNavigationView.
 */
package dk.pelnodex.partify.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.pelnodex.partify.R;

/**
 * Binds the navigation bar. Subclass bindings bind their own views after it.
 */
public class NavigationActivity_ViewBinding<T extends NavigationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NavigationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navigation = null;

    this.target = null;
  }
}
