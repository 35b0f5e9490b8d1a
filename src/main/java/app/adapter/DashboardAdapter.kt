/*
 * Binds a list of ImageConfig entries to dashboard rows inflated from item_dashboard, each showing
 * an image loaded from the entry's link and the entry's text. All rows share one click listener
 * and carry the entry's key in their tag. An optional tint recolours each row's icon and label
 * from the shared config.
 */
package app.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.ui.config
import app.ui.getTextColorList
import app.ui.hide
import app.ui.inflateView
import app.ui.loadImage
import app.ui.show
import com.v2s.r1v2.models.ImageConfig
import com.v2s.r2v2.R

class DashboardAdapter(
    private val items: List<ImageConfig>,
    private val showTint: Boolean,
    private val onClickListener: View.OnClickListener,
) : RecyclerView.Adapter<DashboardAdapter.ItemViewHolder>() {

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemView.setOnClickListener(onClickListener)
        // Because one listener serves every row, the key in the tag is what tells clicks apart.
        holder.itemView.tag = items[position].key

        holder.itemView.apply {
            val imageView = this.findViewById<AppCompatImageView>(ViewIds.ivImage)
            loadImage(imageView, items[position].link)

            val textView = this.findViewById<AppCompatTextView>(ViewIds.tvName)
            textView.text = items[position].text

            // Only an isEnabled value of exactly 1 shows the row; any other value hides it.
            if (items[position].isEnabled == 1) show() else hide()

            if (showTint) {
                val llItem = this.findViewById<LinearLayout>(ViewIds.llItem)

                // Relies on the row layout having the image as child 0 and the text as child 1,
                // otherwise the cast throws.
                val imageItem = llItem.getChildAt(0) as ImageView
                // tintColor is expected as hex digits without the hash, e.g. FF0000 becomes
                // #FF0000; a malformed value makes parseColor throw.
                imageItem.setColorFilter(Color.parseColor("#${config.tintColor}"))

                val textItem = llItem.getChildAt(1) as TextView
                textItem.setTextColor(getTextColorList())
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(inflateView(parent, R.layout.item_dashboard))
    }
}
