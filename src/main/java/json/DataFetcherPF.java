/*
 * Builds and sends the requests for a party music service, one static method per endpoint, on top
 * of the request helpers inherited from ADataFetcher. Each method fills a URL template from
 * BASEURL and its encoded arguments, attaches the same appId and appGuid headers, and calls
 * requestJson. requestJson is given the class the JSON reply is read into and the caller's
 * listener that receives it. Seven endpoints are GET requests with every value in the query
 * string. AddSongs alone is a POST whose PostPFAddSongs body is checked before any request is
 * made.
 */
package json;

import android.util.Log;

import com.android.volley.ResponseListener;
import com.android.volley.VolleyError;

import velrolor.network.ADataFetcher;

import java.util.HashMap;

import json.addSongs.PFAddSong;
import json.fetch.PostPFAddSongs;
import json.getList.PFGetList;
import json.joinParty.PFJoinParty;
import json.shared.PFMessage;
import json.shared.PFStartParty;

public class DataFetcherPF extends ADataFetcher {
  /**
   * Every method below sends APPID and APPGUID as the appId and appGuid headers, so changing them
   * affects all endpoints at once.
   */
  private static final String APPID = "YOUR_APP_ID";
  private static final String APPGUID = "YOUR_APP_GUID";
  
  // A setting: the system property partify.baseurl points runs and tests at another server.
  private static final String BASEURL = System.getProperty("partify.baseurl", "https://service-host.example/api/partify/v1");


  //#region /StartParty
  /**
  * Start party
  */
  public static void getStartParty(final String uPartyName, final String uLanguage, final String uDeviceType, final String uDeviceToken, final ResponseListener<PFStartParty> listener) {
    // The arguments after BASEURL follow the placeholders in the template in the same order, and
    // each passes through encoded before it goes into the query string.
    final String uri = combinedString("<baseUrl>/StartParty?partyName=<partyName>&language=<language>&deviceType=<deviceType>&deviceToken=<deviceToken>",
      BASEURL,
      encoded(uPartyName), encoded(uLanguage), encoded(uDeviceType), encoded(uDeviceToken));
    final HashMap<String, String> headers = headers("appId", APPID, "appGuid", APPGUID);

    // GET requests pass null as the body, and the reply is read as a PFStartParty and handed to
    // the listener.
    requestJson(GET, PFStartParty.class, uri, headers, null, listener);
  }
  //#endregion


  //#region /JoinParty
  /**
  * Join party
  */
  public static void getJoinParty(final String uPartyCode, final String uDeviceType, final String uDeviceToken, final ResponseListener<PFJoinParty> listener) {
    // Joining uses the party code in place of a name and sends no language, but it otherwise
    // follows the same template, header and request steps as StartParty.
    final String uri = combinedString("<baseUrl>/JoinParty?partyCode=<partyCode>&deviceType=<deviceType>&deviceToken=<deviceToken>",
      BASEURL,
      encoded(uPartyCode), encoded(uDeviceType), encoded(uDeviceToken));
    final HashMap<String, String> headers = headers("appId", APPID, "appGuid", APPGUID);

    requestJson(GET, PFJoinParty.class, uri, headers, null, listener);
  }
  //#endregion


  //#region /AddSongs
  /**
  * Add songs
  */
  public static void postAddSongs(PostPFAddSongs body, final ResponseListener<PFAddSong> listener) {
    // body is dereferenced here at once, so callers must pass a non-null PostPFAddSongs.
    if(!body.validate()) {
      Log.e("DataFetcherPF", "Invalid values in PostPFAddSongs");
      // A failed check is reported through the same listener as a network error, synchronously on
      // the calling thread, and the return below means nothing is sent.
      listener.onErrorResponse(new VolleyError("Invalid values in PostPFAddSongs"));
      return;
    }

    // The template has no query placeholders because the songs travel in the POST body.
    final String uri = combinedString("<baseUrl>/AddSongs",
      BASEURL);
    final HashMap<String, String> headers = headers("appId", APPID, "appGuid", APPGUID);

    // Unlike the GET methods, the body object is handed to requestJson, and the reply is read as a
    // PFAddSong.
    requestJson(POST, PFAddSong.class, uri, headers, body, listener);
  }
  //#endregion


  //#region /GetList
  /**
  * Get list of songs
  */
  public static void getGetList(final String uPartyCode, final ResponseListener<PFGetList> listener) {
    // The party code is the only query value, and the song list comes back as a PFGetList.
    final String uri = combinedString("<baseUrl>/GetList?partyCode=<partyCode>",
      BASEURL,
      encoded(uPartyCode));
    final HashMap<String, String> headers = headers("appId", APPID, "appGuid", APPGUID);

    requestJson(GET, PFGetList.class, uri, headers, null, listener);
  }
  //#endregion


  //#region /Upvote
  /**
  * Upvote requested track
  */
  public static void getUpvote(final String uPartyCode, final String uTrackId, final ResponseListener<PFMessage> listener) {
    // Upvote, Downvote and SongPlayed share this shape: party code plus track id, with a PFMessage
    // reply.
    final String uri = combinedString("<baseUrl>/Upvote?partyCode=<partyCode>&trackId=<trackId>",
      BASEURL,
      encoded(uPartyCode), encoded(uTrackId));
    final HashMap<String, String> headers = headers("appId", APPID, "appGuid", APPGUID);

    requestJson(GET, PFMessage.class, uri, headers, null, listener);
  }
  //#endregion


  //#region /Downvote
  /**
  * Downvote requested track
  */
  public static void getDownvote(final String uPartyCode, final String uTrackId, final ResponseListener<PFMessage> listener) {
    final String uri = combinedString("<baseUrl>/Downvote?partyCode=<partyCode>&trackId=<trackId>",
      BASEURL,
      encoded(uPartyCode), encoded(uTrackId));
    final HashMap<String, String> headers = headers("appId", APPID, "appGuid", APPGUID);

    requestJson(GET, PFMessage.class, uri, headers, null, listener);
  }
  //#endregion


  //#region /SongPlayed
  /**
  * Report a track as played
  */
  public static void getSongPlayed(final String uPartyCode, final String uTrackId, final ResponseListener<PFMessage> listener) {
    final String uri = combinedString("<baseUrl>/SongPlayed?partyCode=<partyCode>&trackId=<trackId>",
      BASEURL,
      encoded(uPartyCode), encoded(uTrackId));
    final HashMap<String, String> headers = headers("appId", APPID, "appGuid", APPGUID);

    requestJson(GET, PFMessage.class, uri, headers, null, listener);
  }
  //#endregion


  //#region /StopParty
  /**
  * Stop party
  */
  public static void getStopParty(final String uPartyCode, final ResponseListener<PFMessage> listener) {
    // Stopping needs only the party code, and the reply is a plain PFMessage.
    final String uri = combinedString("<baseUrl>/StopParty?partyCode=<partyCode>",
      BASEURL,
      encoded(uPartyCode));
    final HashMap<String, String> headers = headers("appId", APPID, "appGuid", APPGUID);

    requestJson(GET, PFMessage.class, uri, headers, null, listener);
  }
  //#endregion


  //#region /StartExistingParty
  /**
  * Start party again
  */
  public static void getStartExistingParty(final String uPartyCode, final String uLanguage, final String uDeviceType, final String uDeviceToken, final ResponseListener<PFStartParty> listener) {
    // This repeats the StartParty request with an existing party code in place of a new name, and
    // it is answered with the same PFStartParty type.
    final String uri = combinedString("<baseUrl>/StartExistingParty?partyCode=<partyCode>&language=<language>&deviceType=<deviceType>&deviceToken=<deviceToken>",
      BASEURL,
      encoded(uPartyCode), encoded(uLanguage), encoded(uDeviceType), encoded(uDeviceToken));
    final HashMap<String, String> headers = headers("appId", APPID, "appGuid", APPGUID);

    requestJson(GET, PFStartParty.class, uri, headers, null, listener);
  }
  //#endregion
}
