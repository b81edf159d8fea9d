// Stand-in for the Facebook SDK (not served here): only the members this app calls.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers from the local account: "me" is its profile (cut to the "fields" parameter when given),
 * "me/friends" an empty list; without a valid token, or for any other path, an error response.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    /**
     * The HTTP method is ignored in this stub, so every request is answered as a read of the local
     * account.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getError() == null ? response.body : null, response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(execute());
            }
        });
    }

    private GraphResponse execute() {
        try {
            if (accessToken == null || accessToken.isExpired()) {
                return error("An active access token must be used to query information about the current user.");
            }
            String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
            if (path.equals("me/friends")) {
                return new GraphResponse(new JSONObject("{\"data\":[]}"), null);
            }
            if (!path.equals("me")) {
                return error("Unknown path components: /" + path);
            }
            return new GraphResponse(profile(accessToken.getUserId()), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject profile(String id) throws JSONException {
        // This stub builds the profile from the user id instead of fetching it from Facebook.
        JSONObject me = new JSONObject()
                .put("id", id)
                .put("name", "Player " + id)
                .put("email", "player" + id + "@example.com")
                .put("gender", "unspecified")
                .put("picture", new JSONObject().put("data",
                        new JSONObject().put("url", "https://example.com/avatars/" + id + ".png")));
        String fields = parameters == null ? null : parameters.getString("fields");
        if (fields == null) {
            return me;
        }
        JSONObject cut = new JSONObject();
        for (String field : fields.split(",")) {
            // This stub reduces a field with modifiers, such as picture.type(large), to its
            // top-level key, whereas the Graph API applies the modifiers.
            String key = field.split("[.(]")[0].trim();
            if (me.has(key)) {
                cut.put(key, me.get(key));
            }
        }
        return cut;
    }

    private static GraphResponse error(String message) throws JSONException {
        JSONObject body = new JSONObject().put("error", new JSONObject().put("message", message));
        return new GraphResponse(body, new FacebookRequestError(message));
    }
}
