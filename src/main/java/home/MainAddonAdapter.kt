/*
 * Binds AddonInfo entries to item_addon rows by reading the addons list it was given. A change to
 * that list shows only after the adapter is told of it. onClick gets a position, not an addon, so
 * the receiver must index the same list.
 */
package home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import master.skins.servers.rb.R
import model.AddonInfo

// Lists addons with title and picture, for the main and the favorites screens; a tap reports the
// item's position.
class MainAddonAdapter(
    @JvmField val addons: MutableList<AddonInfo>,
    private val onClick: (Int) -> Unit,
) : RecyclerView.Adapter<MainAddonAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once per holder, and every rebind reuses them.
         */
        val title: TextView = view.findViewById(R.id.textViewItemTitle)
        val picture: ImageView = view.findViewById(R.id.imageViewItemPicture)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_addon, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val addon = addons[position]
        holder.title.text = addon.title
        // Without a picture Picasso loads nothing and shows the placeholder.
        Picasso.get().load(addon.imageUrl.ifEmpty { null }).placeholder(R.color.placeholder).into(holder.picture)
        // Reads the position at tap time, not at bind time, so a tap after items shift reports the
        // current one. While the item is being removed it is RecyclerView.NO_POSITION, -1, and
        // onClick gets it as is.
        holder.itemView.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }

    /**
     * Follows the list's current size.
     */
    override fun getItemCount() = addons.size
}
