/*
 * Holds one header row's title view and a root view captured when the holder is built; each lookup
 * is asserted non-null, so a missing id throws.
 */
package newslist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensabex.li.interactworkspace.R

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView
    val root: View
    init {
        root = view.rootView
        this.title = view.findViewById<TextView>(R.id.title)!!
        val image: ImageView = view.findViewById<ImageView>(R.id.header_image)!!
    }
}
