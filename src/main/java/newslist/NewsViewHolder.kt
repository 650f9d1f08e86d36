/*
 * Holds the text and image views of one news row, looked up by id once at creation; each lookup is
 * asserted non-null.
 */
package newslist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensabex.li.interactworkspace.R

class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView
    val source: TextView
    val date : TextView
    val image: ImageView
    val root: View
    init {
        // NewsListAdapter sets its click listener on this root view.
        root = view.rootView
        this.title = view.findViewById<TextView>(R.id.title_text)!!
        this.source = view.findViewById<TextView>(R.id.headline_text)!!
        this.date = view.findViewById<TextView>(R.id.time_text)!!
        this.image = view.findViewById<ImageView>(R.id.image)!!
    }
}
