/*
 * Holds the two immutable results of the agreement fetch: the HTML on success, or a user-facing
 * error message on failure.
 */
package com.jalvator.laca.networking.events;

public class NetworkingEvents {
    public static class DefaultRentalAgreementSuccess {
        public final String content;

        public DefaultRentalAgreementSuccess(String content) {
            this.content = content;
        }
    }

    public static class ApiFailure {
        public final String content;

        public ApiFailure(String content) {
            this.content = content;
        }
    }
}
