/*
 * Outcome of every backend call, as a success flag plus an optional message for the user.
 */
package com.obvomex.ObvoMex.api.model.response;

public interface Response {
    boolean isSuccess();

    String getMessage();
}
