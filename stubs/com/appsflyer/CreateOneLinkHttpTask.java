// Stand-in for the AppsFlyer SDK (not served here): only the listener type this app uses.
package com.appsflyer;

public class CreateOneLinkHttpTask {
    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }
}
