// Stand-in for Spotify sign-in (com.spotify.sdk.android.authentication), which no registry here serves:
// a plain stand-in whose login screen answers at once with a new token.
package com.spotify.sdk.android.authentication;

/**
 * What the login screen answered.
 */
public class AuthenticationResponse {
    /**
     * Lacks the library's CODE and UNKNOWN types.
     */
    public enum Type { TOKEN, ERROR, EMPTY }

    private final Type type;
    private final String accessToken;

    AuthenticationResponse(Type type, String accessToken) {
        this.type = type;
        this.accessToken = accessToken;
    }

    public Type getType() {
        return type;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
