package legal

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LinkSpan(
    val color: Int,
    val url: String,
    val fragment: LegalFragment,
    val onClicked: () -> Unit
) : ClickableSpan() {
    /**
     * Reports the tap (onClicked), then opens the URL in whichever app handles ACTION_VIEW. If no
     * app can, startActivity throws.
     */
    override fun onClick(widget: View) {
        onClicked()
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        fragment.startActivity(i)
    }

    /**
     * The span stays clickable but is drawn without the default underline and in the given colour.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = color
    }
}
