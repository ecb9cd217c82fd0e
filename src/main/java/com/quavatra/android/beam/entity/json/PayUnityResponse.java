/*
 * Payment response whose only exposed value is the transaction token, read as
 * getTransaction().getToken().
 */
package com.quavatra.android.beam.entity.json;

public class PayUnityResponse {

    private PayUnityTransaction transaction;

    public PayUnityTransaction getTransaction() {
        return transaction;
    }

    public class PayUnityTransaction {
        private String token;

        public String getToken() {
            return token;
        }
    }

}
