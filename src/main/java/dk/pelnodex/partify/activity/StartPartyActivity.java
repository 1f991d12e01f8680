/*
 * Lets the user name a new party and start it. When SpotifyHelper reports a connection, the name
 * form is shown; otherwise the form is hidden and the connect button is wired. Pressing the
 * keyboard's Go action sends a start-party request with the name, the stored party language, the
 * platform "Android" and the stored push token. A ProgressDialog covers the screen until the
 * request finishes. A response with code 200 stores the party code, the vote and add-song limits,
 * and the Owner party type, then leaves the screen through onBackPressed.
 */
package dk.pelnodex.partify.activity;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.ResponseListener;
import com.android.volley.VolleyError;

import dk.pelnodex.partify.GoogleAnalyticsTracker;
import dk.pelnodex.partify.R;
import dk.pelnodex.partify.helper.DataHelper;
import dk.pelnodex.partify.helper.PartyType;
import dk.pelnodex.partify.helper.SpotifyHelper;

import json.DataFetcherPF;
import json.shared.PFStartParty;

public class StartPartyActivity extends BaseActivity {

    @BindView(R.id.start_party_connect_spotify)      View start_party_connect_spotify;
    @BindView(R.id.start_party_view)            View start_party_view;
    @BindView(R.id.connect_spotify_button)         Button connect_spotify_button;

    @BindView(R.id.start_party_name) EditText start_party_name;


    @Override
    protected int getContentViewLayoutResId() {
        return R.layout.activity_start_party;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Focus is requested in onStart, so the name field is focused each time the screen becomes
        // visible.
        start_party_name.setFocusableInTouchMode(true);
        start_party_name.requestFocus();
    }


    @Override
    protected void onResume() {
        super.onResume();

        setupSpotifyView();
        setupCreateButton();

        // Analytics:
        GoogleAnalyticsTracker.getSharedInstance().sendScreenName("CREATE PARTY");
    }


    private void setupCreateButton() {
        // The key listener only logs Enter presses. It returns false, so the key still goes
        // through normal handling.
        start_party_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    Log.d("START PARTY", "");
                }
                return false;
            }
        });

        start_party_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action starts a request. Other editor actions return false and get
                // their default handling.
                if(v.getText() != null && actionId == EditorInfo.IME_ACTION_GO) {
                    // Concatenating with "" turns the CharSequence into a String.
                    String partyName = "" + v.getText();
                    // Kept on screen until the request fails or the response arrives.
                    final ProgressDialog pd = ProgressDialog.show(StartPartyActivity.this, null, "");
                    DataFetcherPF.getStartParty(partyName,
                            DataHelper.getPartyLanguage(),
                            "Android",
                            DataHelper.getPushToken(),
                            new ResponseListener<PFStartParty>() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a failed request the dialog is closed and nothing is
                                    // saved. The user stays on this screen with the name still
                                    // typed.
                                    error.printStackTrace();
                                    pd.dismiss();
                                }

                                @Override
                                public void onResponse(PFStartParty response) {
                                    pd.dismiss();
                                    // Any code other than 200 also just closes the dialog and
                                    // saves nothing.
                                    if(response.getErrCode() == 200) {
                                        GoogleAnalyticsTracker.getSharedInstance().partyStarted();
                                        DataHelper.savePartycode(response.getResultData().getPartyCode());
                                        DataHelper.saveVoteLimit(response.getResultData().getFreeUserLimits().getVotes());
                                        DataHelper.saveAddSongLimit(response.getResultData().getFreeUserLimits().getAddSongs());
                                        DataHelper.savePartyType(PartyType.Owner);
                                        // Closes this screen. When it was opened from
                                        // SettingsActivity, that screen's onResume then shows the
                                        // new code and hides the start and join buttons.
                                        onBackPressed();
                                    }
                                }
                            });
                    // Returning true consumes the Go action, so the keyboard does not also act on
                    // it.
                    return true;
                }
                return false;
            }
        });
    }


    private void setupSpotifyView() {
        // In the else branch only the form is hidden. The connect view keeps the visibility it
        // already has, which is its layout value on first display.
        if(SpotifyHelper.connectedToSpotify()) {
            start_party_view.setVisibility(View.VISIBLE);
            start_party_connect_spotify.setVisibility(View.GONE);
        } else {
            start_party_view.setVisibility(View.GONE);
            connect_spotify_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connectToSpotify();
                }
            });
        }
    }

}
