// Stand-in for Spotify sign-in (com.spotify.sdk.android.authentication), which no registry here serves:
// a plain stand-in whose login screen answers at once with a new token.
package com.spotify.sdk.android.authentication;

/**
 * What the app asks the login screen for.
 */
public class AuthenticationRequest {
    final String clientId;
    final AuthenticationResponse.Type responseType;
    final String redirectUri;
    final String[] scopes;

    private AuthenticationRequest(Builder builder) {
        clientId = builder.clientId;
        responseType = builder.responseType;
        redirectUri = builder.redirectUri;
        scopes = builder.scopes;
    }

    public static class Builder {
        private final String clientId;
        private final AuthenticationResponse.Type responseType;
        private final String redirectUri;
        private String[] scopes = new String[0];

        public Builder(String clientId, AuthenticationResponse.Type responseType, String redirectUri) {
            this.clientId = clientId;
            this.responseType = responseType;
            this.redirectUri = redirectUri;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes;
            return this;
        }

        public AuthenticationRequest build() {
            return new AuthenticationRequest(this);
        }
    }
}
