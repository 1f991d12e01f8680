/*
 * Connects the five view fields of SettingsActivity to views in the inflated layout. It extends
 * the NavigationActivity binding, and the parent binds its own fields before the ones here.
 * Unbinding clears these fields after the parent has done its own unbinding.
 */
package dk.pelnodex.partify.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import dk.pelnodex.partify.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> extends NavigationActivity_ViewBinding<T> {
  @UiThread
  public SettingsActivity_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class. The quoted field name appears in that error message.
    target.partycode_textView = Utils.findRequiredViewAsType(source, R.id.partycode_textView, "field 'partycode_textView'", TextView.class);
    target.start_party_button = Utils.findRequiredViewAsType(source, R.id.start_party_button, "field 'start_party_button'", Button.class);
    target.join_party_button = Utils.findRequiredViewAsType(source, R.id.join_party_button, "field 'join_party_button'", Button.class);
    target.connect_spotify_button = Utils.findRequiredViewAsType(source, R.id.connect_spotify_button, "field 'connect_spotify_button'", Button.class);
    target.leave_party_button = Utils.findRequiredViewAsType(source, R.id.leave_party_button, "field 'leave_party_button'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before super.unbind(), so the fields below can still be
    // cleared even if the parent binding drops its reference.
    T target = this.target;

    super.unbind();

    target.partycode_textView = null;
    target.start_party_button = null;
    target.join_party_button = null;
    target.connect_spotify_button = null;
    target.leave_party_button = null;
  }
}
