/*
 * Sets JoinPartyActivity's join_party_code field from the inflated view tree and clears it again
 * on unbind. findRequiredViewAsType throws at bind time if the view is missing or not an EditText.
 */
package dk.pelnodex.partify.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.pelnodex.partify.R;

/**
 * Standalone binding. It keeps the target until unbind clears it.
 */
public class JoinPartyActivity_ViewBinding<T extends JoinPartyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public JoinPartyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.join_party_code = Utils.findRequiredViewAsType(source, R.id.join_party_code, "field 'join_party_code'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.join_party_code = null;

    // Dropping the target marks the binding cleared and lets it no longer hold the activity.
    this.target = null;
  }
}
