/*
 * Loads the client settings from the bundled client.json when the process starts. It publishes
 * them through AppSession before any activity can read them.
 */
package com.obvomex.ObvoMex;

import android.app.Application;

import com.obvomex.ObvoMex.api.model.response.obvomex.ObvoMexClient;
import com.obvomex.ObvoMex.utils.ConversionHelper;

import java.io.IOException;
import java.io.InputStream;

public class ObvoMexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The whole file is read into one string and Gson maps its keys onto ObvoMexClient fields
        // of the same names.
        try (InputStream in = getAssets().open("client.json")) {
            AppSession.getInstance().setObvoMexClient(ConversionHelper.objectFromJson(new String(in.readAllBytes()), ObvoMexClient.class));
        } catch (IOException e) {
            // A missing or unreadable asset stops start-up, rather than letting screens run
            // without client settings.
            throw new IllegalStateException(e);
        }
    }
}
