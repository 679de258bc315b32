/*
 * Sends the app's REST requests to the backend. Each public method only builds a relative path and
 * says which element type a successful answer holds. They all go through call, which does the HTTP
 * exchange off the main thread and turns every outcome, success, HTTP error or exception, into one
 * Response.
 */
package com.obvomex.ObvoMex.data;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obvomex.ObvoMex.AppSession;
import com.obvomex.ObvoMex.api.model.response.GuestUser;
import com.obvomex.ObvoMex.api.model.response.Response;
import com.obvomex.ObvoMex.api.model.response.ResponseList;
import com.obvomex.ObvoMex.ui.schedulebuilder.models.MapModel;
import com.obvomex.ObvoMex.ui.schedulebuilder.models.ScheduleItemModel;
import com.obvomex.ObvoMex.utils.ConversionHelper;
import com.obvomex.ObvoMex.utils.OnResultListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the backend at the client setting api_base_url on a background thread; the listener gets
 * the answer on the main thread.
 */
public class RestContext {

    /**
     * A successful answer is a ResponseList of MapModel.
     */
    public static void getScheduleMapsAsync(int scheduleId, OnResultListener<Response> listener) {
        call("GET", "schedules/" + scheduleId + "/maps", MapModel.class, listener);
    }

    // A null search gives every item.
    public static void getNameDateScheduleDetailsAsync(int scheduleId, String search, OnResultListener<Response> listener) {
        // The search text is URL-encoded, so "a b" becomes "?search=a%20b". An empty string is not
        // null, so it still sends "?search=" with nothing after it.
        String query = search == null ? "" : "?search=" + Uri.encode(search);
        call("GET", "schedules/" + scheduleId + "/items" + query, ScheduleItemModel.class, listener);
    }

    public static void setScheduleAddedAsync(int itemId, boolean added, OnResultListener<Response> listener) {
        // No item type is given, so the caller gets only a success flag and the server's message.
        call("POST", "schedule_items/" + itemId + (added ? "/add" : "/remove"), null, listener);
    }

    public static void getFriendsAsync(OnResultListener<Response> listener) {
        call("GET", "friends", GuestUser.class, listener);
    }

    public static void followUserAsync(String userId, boolean follow, OnResultListener<Response> listener) {
        // The user id is encoded because it is placed inside the path.
        call("POST", "users/" + Uri.encode(userId) + (follow ? "/follow" : "/unfollow"), null, listener);
    }

    // With an item type a successful answer is a ResponseList of it; else it carries the message.
    private static void call(String method, String path, Class<?> itemType, OnResultListener<Response> listener) {
        // The URL is built on the calling thread, before the worker starts. The client settings
        // must therefore be loaded by then.
        String url = AppSession.getInstance().getObvoMexClient().getApi_base_url() + path;
        // Each request runs on its own new thread.
        new Thread(() -> {
            Response response;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                // Any 2xx status counts as success: 204 / 100 is 2, while 404 / 100 is 4.
                boolean success = connection.getResponseCode() / 100 == 2;
                // On a failing status the body comes from the error stream, which is where servers
                // put the explanation text for error codes.
                try (InputStream in = success ? connection.getInputStream() : connection.getErrorStream()) {
                    String body = new String(in.readAllBytes());
                    if (success && itemType != null) {
                        // The parameterized type lets Gson build a ResponseList of the exact
                        // element class, so a successful answer here must be a JSON array.
                        response = ConversionHelper.objectFromJson(body, TypeToken.getParameterized(ResponseList.class, itemType).getType());
                    } else {
                        // Otherwise the body is read as a JSON object. Its optional message field
                        // becomes the message, and it is null when the field is absent.
                        JsonElement message = JsonParser.parseString(body).getAsJsonObject().get("message");
                        response = result(success, message == null ? null : message.getAsString());
                    }
                }
            } catch (Exception e) {
                // Every failure, including network errors and unparseable bodies, becomes an
                // unsuccessful Response. Its message is the exception's text, which
                // BaseActivity.showResponseError shows to the user.
                response = result(false, e.toString());
            }
            // The lambda below needs a variable that is assigned only once.
            Response answer = response;
            // The result is posted to the main looper, so listeners may touch views directly.
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(answer));
        }).start();
    }

    /**
     * A minimal Response for answers that carry no list.
     */
    private static Response result(boolean success, String message) {
        return new Response() {
            public boolean isSuccess() { return success; }
            public String getMessage() { return message; }
        };
    }
}
