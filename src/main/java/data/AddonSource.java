/*
 * Keeps the addon lists that all screens share as static state, and fetches one addon description
 * over HTTP. fetch blocks its thread until the whole body is read, which is why AddonLoader runs
 * it on the IO dispatcher.
 */
package data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import model.AddonInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The addons the app holds: the main list, the favorites list and the one selected for the addon
 * screen; and the fetch of one addon from the addon server.
 */
public final class AddonSource {
    /** The main list, in the order the addons arrived. */
    public static final List<AddonInfo> addons = new ArrayList<>();
    /** The favorites list, in the order the favorites screen shows it. */
    public static final List<AddonInfo> favoriteAddons = new ArrayList<>();
    /**
     * Null until assigned. load() returns it as is.
     */
    public static AddonInfo selectedAddon;

    private AddonSource() {
    }

    /** The addon that the addon screen shows. */
    public static AddonInfo load() {
        return selectedAddon;
    }

    /** Fetches and parses one addon; any answer other than 200 is an IOException. */
    public static AddonInfo fetch(String url) throws IOException {
        // openConnection sends nothing yet; getResponseCode below sends the request and waits for
        // the answer.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // The second getResponseCode returns the stored code without asking again.
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                // Reads in chunks of up to 8192 bytes until read returns -1 at the end of the
                // body.
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    body.write(buffer, 0, n);
                }
            }
            // Decodes the body as UTF-8. A body that is not a JSON object, or lacks a field
            // AddonInfo requires, throws JSONException.
            return new AddonInfo(new JSONObject(body.toString("UTF-8")));
        } catch (JSONException e) {
            // Keeps the cause, so callers catch only IOException for every failure.
            throw new IOException(url + " is not an addon", e);
        } finally {
            // Runs on every path, whether a result or an exception leaves the try.
            connection.disconnect();
        }
    }
}
