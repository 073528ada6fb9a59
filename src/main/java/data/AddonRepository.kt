/*
 * Stores favorites as one JSON array string under a single key in a private preferences file.
 * Every call reads and parses the whole array again, and a toggle rewrites it all.
 */
package data

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import model.AddonInfo
import org.json.JSONArray

// The favorites store, kept as JSON in the app's shared preferences; and the addon screen's scope.
object AddonRepository {
    @JvmField
    var scope: CoroutineScope = MainScope()

    fun favorites(context: Context): List<AddonInfo> {
        // A missing key reads as the empty array, so a first run has no favorites.
        val array = JSONArray(preferences(context).getString(KEY, "[]"))
        // Each entry goes through AddonInfo's JSON constructor; an entry without a required field
        // throws JSONException.
        return List(array.length()) { AddonInfo(array.getJSONObject(it)) }
    }

    /**
     * Matches by url, not by object, so an addon fetched again still counts as stored.
     */
    fun isFavorite(context: Context, addon: AddonInfo): Boolean = favorites(context).any { it.url == addon.url }

    // Adds the addon, or removes it when it is stored already; true when it is a favorite now.
    @Synchronized
    fun toggleFavorite(context: Context, addon: AddonInfo): Boolean {
        val favorites = favorites(context).toMutableList()
        // removeAll is true when some entry had this url, so added is false on a removal. All
        // entries with that url go at once.
        val added = !favorites.removeAll { it.url == addon.url }
        if (added) favorites.add(addon)
        // commit writes before it returns, so a read right after sees the new list.
        preferences(context).edit().putString(KEY, JSONArray(favorites.map { it.toJson() }).toString()).commit()
        return added
    }

    private fun preferences(context: Context) = context.getSharedPreferences("favorites", Context.MODE_PRIVATE)

    private const val KEY = "addons"
}
