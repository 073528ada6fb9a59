/*
 * Builds an addon from the server's JSON and writes it back in the same shape for the favorites
 * store. Every field is final, so an instance never changes after parsing.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One addon (a skin or a game) as the addon server describes it.
 */
public final class AddonInfo {
    public final String title;
    public final String description;
    public final String author;
    public final int likes;
    public final int dislikes;
    /** The picture's URL; empty when the addon has none. */
    public final String imageUrl;
    /** What Open shows; it also tells addons apart in the favorites store. */
    public final String url;

    public AddonInfo(JSONObject json) throws JSONException {
        title = json.getString("title");
        description = json.getString("description");
        author = json.getString("author");
        // getInt throws JSONException for a value that is neither a number nor a numeric string.
        likes = json.getInt("likes");
        dislikes = json.getInt("dislikes");
        // optString gives an empty string when picture is absent. Every other field throws
        // JSONException when missing.
        imageUrl = json.optString("picture");
        url = json.getString("url");
    }

    /**
     * Writes the same keys the constructor reads, so new AddonInfo(a.toJson()) gives back an equal
     * addon, which the favorites store relies on.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("title", title).put("description", description).put("author", author)
                .put("likes", likes).put("dislikes", dislikes).put("picture", imageUrl).put("url", url);
    }
}
