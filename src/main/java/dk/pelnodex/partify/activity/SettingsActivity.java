/*
 * Builds the settings screen again on every resume, so it reflects the state after returning from
 * the start-party or join-party screens. Whether DataHelper holds a party code decides what is
 * shown: with no code, the join and start buttons are visible and the leave button is hidden; with
 * a code, the code is shown on two lines and only the leave button is visible among those three.
 * The connect-to-Spotify button is shown only while SpotifyHelper reports no connection. Leaving a
 * party reruns the same setup methods, so the screen updates in place without being reopened.
 */
package dk.pelnodex.partify.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import dk.pelnodex.partify.GoogleAnalyticsTracker;
import dk.pelnodex.partify.R;
import dk.pelnodex.partify.helper.DataHelper;
import dk.pelnodex.partify.helper.SpotifyHelper;

public class SettingsActivity extends NavigationActivity {
    @BindView(R.id.partycode_textView)   TextView partycode_textView;
    @BindView(R.id.start_party_button)   Button   start_party_button;
    @BindView(R.id.join_party_button)    Button   join_party_button;
    @BindView(R.id.connect_spotify_button)  Button   connect_spotify_button;
    @BindView(R.id.leave_party_button)   Button   leave_party_button;

    @Override
    protected int getContentViewLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    protected int getNavigationMenuItemId() {
        return R.id.navigation_settings;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each setup method reads DataHelper and SpotifyHelper itself, so running them all on
        // every resume picks up a party that was started or joined on another screen.
        setupPartyCodeView();
        setupJoinPartyButton();
        setupConnectToSpotifyButton();
        setupStartPartyButton();
        setupLeavePartyButton();

        // Analytics:
        GoogleAnalyticsTracker.getSharedInstance().sendScreenName("SETTINGS");
    }

    private void setupPartyCodeView() {
        // Splits the code over two lines by inserting a newline at index length/2. For example,
        // "ABCDEF" (length 6, half 3) gives "ABC\nDEF", and "ABCDE" (length 5, half 2) gives
        // "AB\nCDE". A null code leaves the text empty and hides the leave button.
        String partyCode = DataHelper.getPartyCode();
        String formattedPartyCode = "";

        if(partyCode != null) {
            for(int i = 0 ; i < partyCode.length() ; i++) {
                if(i == partyCode.length()/2) formattedPartyCode += "\n";
                formattedPartyCode += partyCode.substring(i,i+1);
            }
        } else {
            // Hide leave button
            leave_party_button.setVisibility(View.GONE);
        }
        partycode_textView.setText(formattedPartyCode);
    }

    private void setupJoinPartyButton() {
        join_party_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go to join party view...
                Intent intent = new Intent(getApplicationContext(), JoinPartyActivity.class);
                startActivity(intent);
            }
        });
        // Visible only while no party code is stored. Start and join are therefore both hidden
        // while the user is in a party.
        join_party_button.setVisibility(DataHelper.getPartyCode() == null ? View.VISIBLE : View.GONE);
    }

    private void setupConnectToSpotifyButton() {
        // The visibility is set on every resume, so the button disappears once a connection made
        // elsewhere is reported by SpotifyHelper.
        connect_spotify_button.setVisibility(SpotifyHelper.connectedToSpotify() ? View.GONE : View.VISIBLE );

        connect_spotify_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the connectToSpotify method inherited from the activity's superclass
                // chain.
                connectToSpotify();
            }
        });
    }

    private void setupStartPartyButton() {
        // Uses the same rule as the join button: shown only when no party code is stored.
        start_party_button.setVisibility(DataHelper.getPartyCode() == null ? View.VISIBLE : View.GONE);
        start_party_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go to start party view...
                Intent intent = new Intent(getApplicationContext(), StartPartyActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setupLeavePartyButton() {
        leave_party_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After DataHelper.leaveParty, every setup method is rerun. This reinstalls the
                // listeners and reapplies each visibility rule against whatever DataHelper now
                // returns, so the buttons and the code text change without leaving the screen.
                DataHelper.leaveParty();
                setupJoinPartyButton();
                setupConnectToSpotifyButton();
                setupStartPartyButton();
                setupLeavePartyButton();
                setupPartyCodeView();
            }
        });
        // The opposite of the join and start rule: shown only while a party code is stored.
        leave_party_button.setVisibility(DataHelper.getPartyCode() == null ? View.GONE : View.VISIBLE);
    }
}
