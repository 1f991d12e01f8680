/*
 * Lets a guest join a party by typing its code and pressing Go. The code, the platform name
 * "Android" and the push token go to the join call while a progress dialog covers the wait. A 200
 * answer stores the party's code, language, free-user limits and the Guest type in DataHelper and
 * closes the screen; a failed request or any other errCode only dismisses the dialog, so the user
 * stays to try again.
 */
package dk.pelnodex.partify.activity;

import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.ResponseListener;
import com.android.volley.VolleyError;

import dk.pelnodex.partify.R;
import dk.pelnodex.partify.helper.DataHelper;
import dk.pelnodex.partify.helper.PartyType;

import json.DataFetcherPF;
import json.joinParty.PFJoinParty;
import json.joinParty.PFJoinPartyRD;

/**
 * Screen for joining a party with its code.
 */
public class JoinPartyActivity extends BaseActivity {

    /**
     * Set by JoinPartyActivity_ViewBinding during BaseActivity.onCreate, so it is bound before
     * onResume uses it.
     */
    @BindView(R.id.join_party_code) EditText join_party_code;


    @Override
    protected int getContentViewLayoutResId() {
        return R.layout.activity_join_party;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume; setting the listener again replaces the old one, so only one is
        // ever attached.
        setupJoinField();
    }


    private void setupJoinField() {
        join_party_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the GO action joins. Other actions return false so default handling applies.
                if(v.getText() != null && actionId == EditorInfo.IME_ACTION_GO) {
                    // Concatenation turns the CharSequence into a String; an empty field still
                    // sends a request, with an empty code.
                    String partyCode = "" + v.getText();
                    // Both callbacks dismiss it, so it closes whether the join succeeds or fails.
                    final ProgressDialog pd = ProgressDialog.show(JoinPartyActivity.this, null, "");
                    DataFetcherPF.getJoinParty(partyCode,
                            "Android",
                            DataHelper.getPushToken(),
                            new ResponseListener<PFJoinParty>() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();
                                    pd.dismiss();
                                }

                                @Override
                                public void onResponse(PFJoinParty response) {
                                    pd.dismiss();
                                    // Party data is stored only for errCode 200.
                                    if(response.getErrCode() == 200) {
                                        PFJoinPartyRD party = response.getResultData();
                                        // The code first: the language is saved under it.
                                        DataHelper.savePartycode(party.getPartyCode());
                                        DataHelper.savePartyLanguage(party.getLanguage());
                                        // Both free-user limits come from the same answer; e.g. a
                                        // party limited to 3 votes and 4 adds stores 3 and 4.
                                        DataHelper.saveVoteLimit(party.getFreeUserLimits().getVotes());
                                        DataHelper.saveAddSongLimit(party.getFreeUserLimits().getAddSongs());
                                        DataHelper.savePartyType(PartyType.Guest);
                                        // The screen is left only after the party is stored.
                                        onBackPressed();
                                    }
                                }
                            });
                    // True consumes Go, so the editor does not also run its default action.
                    return true;
                }
                return false;
            }
        });
    }
}
