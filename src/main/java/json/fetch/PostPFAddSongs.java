/*
 * Request body for adding songs, kept as key-value pairs in the inherited PostValues map under the
 * keys partyCode and trackIds.
 */
package json.fetch;

import velrolor.network.PostValues;

public class PostPFAddSongs extends PostValues {

    public PostPFAddSongs(String partyCode, Object trackIds) {
        put("partyCode", partyCode);
        put("trackIds", trackIds);
    }

    @Override
    protected String[] validationArray() {
        // Names both keys for the base class to check, so these strings must stay in step with the
        // put keys.
        return new String[] {"MS:partyCode", "MO:trackIds"};
    }

    public String getPartyCode() {
        return (String) get("partyCode");
    }

    public PostPFAddSongs setPartyCode(String partyCode) {
        put("partyCode", partyCode);
        return this;
    }

    public Object getTrackIds() {
        return get("trackIds");
    }

    public PostPFAddSongs setTrackIds(Object trackIds) {
        put("trackIds", trackIds);
        return this;
    }
}
