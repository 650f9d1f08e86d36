/*
 * Shows a list of news items in a RecyclerView, using each item's type value to choose between a
 * header row and a news row. Rows are bound from the mutable items list. Their click listeners
 * call back into openUrl, which starts a view intent for the link.
 */
package newslist

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.mainaction.NewsItemUI
import com.rensabex.li.interactworkspace.R

class NewsListAdapter(val activity: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val tag = "NewsListAdapter"
    /**
     * getItemCount and binding read this list directly, so a change must be followed by a notify
     * call for rows to update.
     */
    var items = ArrayList<NewsItemUI>()

    fun openUrl(url: String) {
        // Only non-empty strings beginning with "http" pass. The intent starts only if some
        // installed activity resolves it; otherwise the tap does nothing.
        if (url.isNotEmpty() && (url.startsWith("http") || url.startsWith("https"))) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (intent.resolveActivity(activity.packageManager) != null)
                activity.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = items.size
    override fun getItemViewType(position: Int): Int =
        items[position].type.value

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is NewsViewHolder -> {
                // The holder's title view gets the date, source gets the headline and date gets
                // the subtext.
                holder.title.text = item.date
                holder.source.text = item.headline
                holder.date.text = item.subtext

                val imageLinkItem = item.imageResourceLink
                // An empty image link skips loading and leaves the image view as it is.
                if (imageLinkItem.isNotEmpty()) {
                    with(ImageLoader.get().load((imageLinkItem))) {
                        cacheInMemory = true
                        placeholderResource = R.color.side_gradient_white
                        loadingIndicatorResource = R.color.side_gradient_white
                        into(holder.image)
                    }
                }

                holder.root.setOnClickListener(ItemClickListener(this, item, position, 0))
            }
            is HeaderViewHolder -> {
                holder.title.text = item.headline
                holder.root.setOnClickListener(ItemClickListener(this, item, position, 1))
            }
        }
    }

    // View type 1 is the header row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if(viewType == 1) {
            HeaderViewHolder(LayoutInflater.from(activity).inflate(R.layout.meeting_item_text, parent, false))
        } else {
            NewsViewHolder(LayoutInflater.from(activity).inflate(R.layout.rich_text_view_item, parent, false))
        }
}
