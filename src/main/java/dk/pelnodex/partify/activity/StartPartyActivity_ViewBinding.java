/*
 * Binds the four views of StartPartyActivity to the inflated layout. It is a standalone Unbinder
 * with no parent binding. The binding holds the target until unbind, which clears the fields and
 * then its own reference.
 */
package dk.pelnodex.partify.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.pelnodex.partify.R;

public class StartPartyActivity_ViewBinding<T extends StartPartyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StartPartyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView returns a plain View and throws if the id is absent. The typed variant used
    // below also checks the view's class.
    target.start_party_connect_spotify = Utils.findRequiredView(source, R.id.start_party_connect_spotify, "field 'start_party_connect_spotify'");
    target.start_party_view = Utils.findRequiredView(source, R.id.start_party_view, "field 'start_party_view'");
    target.connect_spotify_button = Utils.findRequiredViewAsType(source, R.id.connect_spotify_button, "field 'connect_spotify_button'", Button.class);
    target.start_party_name = Utils.findRequiredViewAsType(source, R.id.start_party_name, "field 'start_party_name'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because this.target is set to null at the end, a second unbind call throws here instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.start_party_connect_spotify = null;
    target.start_party_view = null;
    target.connect_spotify_button = null;
    target.start_party_name = null;

    // The reference is dropped last, so the check above can detect a repeated call.
    this.target = null;
  }
}
