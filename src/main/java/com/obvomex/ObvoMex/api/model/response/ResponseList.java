/*
 * Lets a JSON array answer act as a Response while still being a plain list.
 */
package com.obvomex.ObvoMex.api.model.response;

import java.util.ArrayList;

/**
 * RestContext builds one only from a successful answer, so success is fixed to true and there is
 * no message. The elements come from Gson through the parameterized type.
 */
public class ResponseList<T> extends ArrayList<T> implements Response {

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public String getMessage() {
        return null;
    }
}
