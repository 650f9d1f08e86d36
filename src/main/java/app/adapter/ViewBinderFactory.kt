/*
 * Builds a view-binding object for one list row layout, chosen by the integer kind fixed when the
 * factory is constructed. The class is itself a function from a parent ViewGroup to Any, so an
 * instance can be handed to any code that calls it once per new row. The parent supplies the
 * context and, in the branches that inflate directly, the layout parameters for a new view that is
 * not attached to it. Kinds 0 through 21 each map to one layout and binding class; 8 and 9 share
 * ItemBinding2, and every other value falls to a progress-card layout. Callers get Any back and
 * must cast it to the binding class that matches the kind they passed.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.rensabex.li.interactworkspace.gui.views.CircularTextView

import app.binding.CircularCardBinding
import app.binding.ContactBinding
import app.binding.BookingBinding
import app.binding.GuestRsvpBinding
import app.binding.MultiFieldCardBinding
import app.binding.CircularProgressCardBinding
import app.binding.CardTwoTextBinding
import app.binding.IconTextRowBinding
import app.binding.IconTextRowAltBinding
import app.binding.ItemBinding2
import app.binding.CardIconBinding
import app.binding.SeatBinding
import app.binding.ImageTextRowBinding
import app.binding.CircularTextRowBinding
import app.binding.ImageRowBinding
import app.binding.ImageTextSimpleBinding
import app.binding.CardSevenFieldBinding
import app.binding.ItemTextBinding
import app.binding.CardProgressRowBinding
import app.binding.ImageRowWithViewBinding
import app.binding.LayoutTextBinding
import app.binding.CardTextPairBinding

// Inflates one of several list item layouts, selected by kind, and binds its child views.
// Each required child is looked up in order; the first missing one raises an NPE naming its ID.
class ViewBinderFactory(@JvmField val kind: Int) : (ViewGroup) -> Any {
    /**
     * Dispatches on kind. Every direct branch takes the same three steps: inflate the layout, look
     * up each required descendant with ViewBindings.findChildViewById, then pass the kept views to
     * the binding constructor. Nothing is caught. A missing descendant or a root of the wrong
     * class reaches the caller as an exception, and the half-built view is dropped with it.
     * Because kind is read on every call, an instance always produces the same binding class.
     */
    override fun invoke(vg: ViewGroup): Any {
        // The else arm makes this when a complete expression. Any kind outside 0–21, for example
        // 22 or -1, gets a result instead of failing for lack of a branch.
        return when (kind) {
            0 -> {
                // attachToRoot false makes the parent generate the root's layout params but not
                // adopt the row; attaching is left to whoever receives the binding. Passing true
                // would add the row to vg at once and return vg instead of the row.
                val v = LayoutInflater.from(vg.context).inflate(2131558443, vg, false)
                // findChildViewById searches below v, not v itself, and yields null when nothing
                // matches. The elvis turns that null into the NPE, whose message uses
                // getResourceName and so shows the full package:type/entry name rather than the
                // raw integer.
                val icon = ViewBindings.findChildViewById<ImageView>(v, 2131362354)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362354))
                // The root cast sits between two lookups. A missing icon therefore surfaces as an
                // NPE before a root of the wrong class could raise ClassCastException, and moving
                // this line changes which error a broken layout reports.
                val layout = v as RelativeLayout
                val text = ViewBindings.findChildViewById<TextView>(v, 2131363024)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131363024))
                // Constructor order is root, icon, text, which is not the lookup order. The
                // binding's parameter list, not the sequence of lookups above, decides where each
                // view ends up.
                ImageTextSimpleBinding(layout, icon, text)
            }
            1 -> {
                // Kind 1 performs sixteen lookups and keeps eleven of them. Those eleven go to
                // MultiFieldCardBinding together with the root card, making twelve constructor
                // arguments.
                val v = LayoutInflater.from(vg.context).inflate(2131558556, vg, false)
                val layout = ViewBindings.findChildViewById<RelativeLayout>(v, 2131361795)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361795))
                val layout1 = ViewBindings.findChildViewById<RelativeLayout>(v, 2131361796)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361796))
                val layout2 = ViewBindings.findChildViewById<LinearLayout>(v, 2131361925)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361925))
                val text1 = ViewBindings.findChildViewById<TextView>(v, 2131361927)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361927))
                val text2 = ViewBindings.findChildViewById<TextView>(v, 2131361928)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361928))
                val text3 = ViewBindings.findChildViewById<TextView>(v, 2131361929)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361929))
                val text4 = ViewBindings.findChildViewById<TextView>(v, 2131361930)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361930))
                val text5 = ViewBindings.findChildViewById<TextView>(v, 2131361951)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361951))
                val layout3 = ViewBindings.findChildViewById<LinearLayout>(v, 2131362005)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362005))
                val layout4 = ViewBindings.findChildViewById<LinearLayout>(v, 2131362018)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362018))
                // The cast comes after ten lookups. A layout whose root is not a CardView, and
                // which also lacks one of those earlier views, fails with the NPE first.
                val card = v as CardView
                // This result is not stored. This lookup and the four other unassigned ones in
                // this branch only require that the view exists, so dropping such a view from the
                // layout still throws here even though the binding never receives it.
                ViewBindings.findChildViewById<ImageView>(v, 2131362150)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362150))
                val layout5 = ViewBindings.findChildViewById<RelativeLayout>(v, 2131362763)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362763))
                ViewBindings.findChildViewById<ImageView>(v, 2131362764)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362764))
                ViewBindings.findChildViewById<TextView>(v, 2131362765)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362765))
                ViewBindings.findChildViewById<TextView>(v, 2131362767)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362767))
                ViewBindings.findChildViewById<ImageView>(v, 2131362810)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362810))
                // The order is card, three layouts, five texts, then the remaining three layouts.
                // Several neighbouring parameters share a type, so a swapped argument would still
                // compile; match the constructor position by position.
                MultiFieldCardBinding(
                    card,
                    layout,
                    layout1,
                    layout2,
                    text1,
                    text2,
                    text3,
                    text4,
                    text5,
                    layout3,
                    layout4,
                    layout5
                )
            }
            2 -> {
                // Kind 2 performs seven lookups around a CircularTextView. Four of them reach
                // CircularTextRowBinding, while the LinearLayout and two of the ImageViews are
                // presence checks only.
                val v = LayoutInflater.from(vg.context).inflate(2131558643, vg, false)
                val circular = ViewBindings.findChildViewById<CircularTextView>(v, 2131362049)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362049))
                // This view is fetched as a plain View, so any widget class carrying this ID
                // satisfies it. Kinds 5, 17 and 20 also require the same ID in their own layouts.
                val divider = ViewBindings.findChildViewById<View>(v, 2131362160)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362160))
                ViewBindings.findChildViewById<LinearLayout>(v, 2131362504)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362504))
                val text = ViewBindings.findChildViewById<TextView>(v, 2131362730)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362730))
                ViewBindings.findChildViewById<ImageView>(v, 2131362731)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362731))
                ViewBindings.findChildViewById<ImageView>(v, 2131362732)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362732))
                // Kinds 3 and 4 look up this image ID too and pass it to their bindings. The same
                // ID can repeat across kinds because each inflated layout is searched on its own.
                val image = ViewBindings.findChildViewById<ImageView>(v, 2131362844)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362844))
                // The root cast is evaluated as the first argument, after every lookup has
                // succeeded, so any missing descendant is reported before a wrong root type.
                CircularTextRowBinding(
                    v as RelativeLayout,
                    circular,
                    divider,
                    text,
                    image
                )
            }
            3 -> {
                // Kinds 3 and 4 inflate different layouts but require four of the same IDs. Both
                // constructors take extra view, image, root, layout, text; only the
                // RelativeLayout, TextView and one checked ImageView differ between the two kinds.
                val v = LayoutInflater.from(vg.context).inflate(2131558453, vg, false)
                ViewBindings.findChildViewById<ImageView>(v, 2131361976)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361976))
                val layout = ViewBindings.findChildViewById<RelativeLayout>(v, 2131361974)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361974))
                val text = ViewBindings.findChildViewById<TextView>(v, 2131361977)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361977))
                ViewBindings.findChildViewById<ImageView>(v, 2131362775)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362775))
                ViewBindings.findChildViewById<LinearLayout>(v, 2131362773)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362773))
                val image = ViewBindings.findChildViewById<ImageView>(v, 2131362844)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362844))
                // This view is typed as plain View, and it becomes the first constructor argument,
                // ahead of the image and the root.
                val extra = ViewBindings.findChildViewById<View>(v, 2131362848)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362848))
                // Unlike most branches, this constructor puts two child views before the root, so
                // the root is its third parameter.
                ImageRowWithViewBinding(
                    extra,
                    image,
                    v as RelativeLayout,
                    layout,
                    text
                )
            }
            4 -> {
                // Kind 4 has the same shape as kind 3. Here the four shared IDs are checked first
                // and the three kind-specific ones afterwards, so a layout missing both sets
                // reports a shared ID first.
                val v = LayoutInflater.from(vg.context).inflate(2131558648, vg, false)
                ViewBindings.findChildViewById<ImageView>(v, 2131362775)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362775))
                ViewBindings.findChildViewById<LinearLayout>(v, 2131362773)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362773))
                val image = ViewBindings.findChildViewById<ImageView>(v, 2131362844)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362844))
                val extra = ViewBindings.findChildViewById<View>(v, 2131362848)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362848))
                ViewBindings.findChildViewById<ImageView>(v, 2131362861)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362861))
                val layout = ViewBindings.findChildViewById<RelativeLayout>(v, 2131362860)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362860))
                val text = ViewBindings.findChildViewById<TextView>(v, 2131362862)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362862))
                // Uses the same five-argument order as ImageRowWithViewBinding in kind 3, with the
                // root third.
                ImageRowBinding(
                    extra,
                    image,
                    v as RelativeLayout,
                    layout,
                    text
                )
            }
            5 -> {
                // Kind 5 casts the root before any lookup. A root that is not a CardView raises
                // ClassCastException before any missing child can be reported.
                val v = LayoutInflater.from(vg.context).inflate(2131558485, vg, false)
                val card = v as CardView
                val layout = ViewBindings.findChildViewById<LinearLayout>(v, 2131362110)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362110))
                val layout1 = ViewBindings.findChildViewById<RelativeLayout>(v, 2131362149)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362149))
                // Three consecutive presence-only checks follow. The binding receives only the
                // root, two layouts and two texts.
                ViewBindings.findChildViewById<ImageView>(v, 2131362150)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362150))
                ViewBindings.findChildViewById<TextView>(v, 2131362152)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362152))
                ViewBindings.findChildViewById<View>(v, 2131362160)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362160))
                val text1 = ViewBindings.findChildViewById<TextView>(v, 2131362258)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362258))
                val text2 = ViewBindings.findChildViewById<TextView>(v, 2131362689)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362689))
                // The five arguments follow lookup order, with the card first and the two kept
                // texts last.
                CardTextPairBinding(
                    card,
                    layout,
                    layout1,
                    text1,
                    text2
                )
            }
            6 -> {
                // Kinds 6 and 7 share the circular view, RelativeLayout, both text and trailing
                // image IDs. Kind 6 adds one more ImageView, passed between the circular view and
                // the texts.
                val v = LayoutInflater.from(vg.context).inflate(2131558555, vg, false)
                val circular = ViewBindings.findChildViewById<CircularTextView>(v, 2131362051)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362051))
                val image = ViewBindings.findChildViewById<ImageView>(v, 2131362052)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362052))
                // This RelativeLayout is required but is not given to GuestRsvpBinding.
                ViewBindings.findChildViewById<RelativeLayout>(v, 2131362282)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362282))
                val text1 = ViewBindings.findChildViewById<TextView>(v, 2131362284)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362284))
                val text2 = ViewBindings.findChildViewById<TextView>(v, 2131362285)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362285))
                val image1 = ViewBindings.findChildViewById<ImageView>(v, 2131362782)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362782))
                GuestRsvpBinding(
                    v as RelativeLayout,
                    circular,
                    image,
                    text1,
                    text2,
                    image1
                )
            }
            7 -> {
                // Kind 7 is kind 6 without the second ImageView, inflated from its own layout.
                // CircularCardBinding therefore takes five arguments instead of six.
                val v = LayoutInflater.from(vg.context).inflate(2131558540, vg, false)
                val circular = ViewBindings.findChildViewById<CircularTextView>(v, 2131362051)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362051))
                // Presence check only, exactly as in kind 6.
                ViewBindings.findChildViewById<RelativeLayout>(v, 2131362282)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362282))
                val text1 = ViewBindings.findChildViewById<TextView>(v, 2131362284)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362284))
                val text2 = ViewBindings.findChildViewById<TextView>(v, 2131362285)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362285))
                val image = ViewBindings.findChildViewById<ImageView>(v, 2131362782)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362782))
                CircularCardBinding(
                    v as RelativeLayout,
                    circular,
                    text1,
                    text2,
                    image
                )
            }
            // Kinds 8 and 9 skip the per-view lookups and delegate to ItemBinding2.inflate with a
            // fresh inflater and the parent. No lookups are done here for these kinds.
            8 -> ItemBinding2.inflate(LayoutInflater.from(vg.context), vg)
            // Same call as kind 8, so a caller casting by kind must expect ItemBinding2 for both 8
            // and 9.
            9 -> ItemBinding2.inflate(LayoutInflater.from(vg.context), vg)
            10 -> {
                // Kind 10 needs three descendants and keeps all of them. The first is typed as
                // plain View and is handed to CardTwoTextBinding as such.
                val v = LayoutInflater.from(vg.context).inflate(2131558559, vg, false)
                val indicator = ViewBindings.findChildViewById<View>(v, 2131362426)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362426))
                val text1 = ViewBindings.findChildViewById<TextView>(v, 2131362963)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362963))
                val text2 = ViewBindings.findChildViewById<TextView>(v, 2131362969)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362969))
                // v as CardView is the first argument evaluated, but only after all three lookups
                // above have passed.
                CardTwoTextBinding(
                    v as CardView,
                    indicator,
                    text1,
                    text2
                )
            }
            11 -> {
                // Kinds 11 and 12 look up identical icon and text IDs in two different layouts.
                // Each wraps the result in a different binding class, and that class is the only
                // difference a caller sees.
                val v = LayoutInflater.from(vg.context).inflate(2131558561, vg, false)
                val icon = ViewBindings.findChildViewById<ImageView>(v, 2131361924)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361924))
                val text = ViewBindings.findChildViewById<TextView>(v, 2131361926)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361926))
                // The cast comes after both lookups, so a missing child is reported before a wrong
                // root type.
                val layout = v as RelativeLayout
                IconTextRowBinding(
                    layout,
                    icon,
                    text
                )
            }
            12 -> {
                // Same two IDs as kind 11 in a separate layout; each layout must define both IDs
                // independently.
                val v = LayoutInflater.from(vg.context).inflate(2131558562, vg, false)
                val icon = ViewBindings.findChildViewById<ImageView>(v, 2131361924)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361924))
                val text = ViewBindings.findChildViewById<TextView>(v, 2131361926)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361926))
                val layout = v as RelativeLayout
                IconTextRowAltBinding(
                    layout,
                    icon,
                    text
                )
            }
            13 -> {
                // Kind 13 checks a plain View under an ID that kind 14 also requires. Here it is
                // only checked; kind 14 keeps it as its last argument.
                val v = LayoutInflater.from(vg.context).inflate(2131558449, vg, false)
                val text1 = ViewBindings.findChildViewById<TextView>(v, 2131363028)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131363028))
                val text2 = ViewBindings.findChildViewById<TextView>(v, 2131363029)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131363029))
                ViewBindings.findChildViewById<View>(v, 2131363064)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131363064))
                ItemTextBinding(
                    v as CardView,
                    text1,
                    text2
                )
            }
            14 -> {
                // Kind 14 checks two ImageViews it does not keep. Each is looked up just before a
                // RelativeLayout that it does keep.
                val v = LayoutInflater.from(vg.context).inflate(2131558450, vg, false)
                ViewBindings.findChildViewById<ImageView>(v, 2131362123)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362123))
                val layout = ViewBindings.findChildViewById<RelativeLayout>(v, 2131362124)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362124))
                ViewBindings.findChildViewById<ImageView>(v, 2131362670)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362670))
                val layout1 = ViewBindings.findChildViewById<RelativeLayout>(v, 2131362671)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362671))
                val text1 = ViewBindings.findChildViewById<TextView>(v, 2131363033)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131363033))
                val text2 = ViewBindings.findChildViewById<TextView>(v, 2131363034)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131363034))
                // This view is typed as View and passed last to CardProgressRowBinding, after the
                // two texts.
                val progress = ViewBindings.findChildViewById<View>(v, 2131363064)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131363064))
                CardProgressRowBinding(
                    v as CardView,
                    layout,
                    layout1,
                    text1,
                    text2,
                    progress
                )
            }
            15 -> {
                // Kind 15 is one of three branches with a single lookup, alongside 18 and 19. The
                // CardView cast is evaluated only after the icon is found.
                val v = LayoutInflater.from(vg.context).inflate(2131558585, vg, false)
                val icon = ViewBindings.findChildViewById<ImageView>(v, 2131362353)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362353))
                CardIconBinding(
                    v as CardView,
                    icon
                )
            }
            16 -> {
                // Kind 16 casts the root first and then validates five descendants.
                // ImageTextRowBinding receives only the root and the fourth of them, a TextView;
                // the other four must still be present.
                val v = LayoutInflater.from(vg.context).inflate(2131558641, vg, false)
                val layout = v as RelativeLayout
                ViewBindings.findChildViewById<ImageView>(v, 2131362632)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362632))
                ViewBindings.findChildViewById<RelativeLayout>(v, 2131362633)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362633))
                ViewBindings.findChildViewById<ImageView>(v, 2131362634)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362634))
                val text = ViewBindings.findChildViewById<TextView>(v, 2131362635)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362635))
                // This adjacent TextView is checked but discarded. The binding keeps only the one
                // looked up just before it.
                ViewBindings.findChildViewById<TextView>(v, 2131362636)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362636))
                ImageTextRowBinding(
                    layout,
                    text
                )
            }
            17 -> {
                // Kinds 17 and 20 are near twins. They require the same four TextView IDs and the
                // same three presence checks, differ in their RelativeLayout and LinearLayout IDs,
                // and both constructors take the LinearLayout first and the root card last.
                val v = LayoutInflater.from(vg.context).inflate(2131558448, vg, false)
                val layout = ViewBindings.findChildViewById<RelativeLayout>(v, 2131361945)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361945))
                ViewBindings.findChildViewById<ImageView>(v, 2131361946)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361946))
                ViewBindings.findChildViewById<TextView>(v, 2131361947)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361947))
                val text1 = ViewBindings.findChildViewById<TextView>(v, 2131362019)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362019))
                // The cast is made mid-branch, so a root that is not a CardView is reported only
                // after the first four lookups succeed.
                val card = v as CardView
                ViewBindings.findChildViewById<View>(v, 2131362160)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362160))
                val layout1 = ViewBindings.findChildViewById<LinearLayout>(v, 2131362346)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362346))
                val text2 = ViewBindings.findChildViewById<TextView>(v, 2131362499)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362499))
                val text3 = ViewBindings.findChildViewById<TextView>(v, 2131362866)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362866))
                val text4 = ViewBindings.findChildViewById<TextView>(v, 2131362988)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362988))
                // Argument order differs from lookup order: the LinearLayout found sixth goes
                // first, the RelativeLayout second, and the card last.
                CardSevenFieldBinding(
                    layout1,
                    layout,
                    text1,
                    text2,
                    text3,
                    text4,
                    card
                )
            }
            18 -> {
                // Kind 18 casts the root first, then needs just one TextView.
                val v = LayoutInflater.from(vg.context).inflate(2131558480, vg, false)
                val layout = v as RelativeLayout
                val text = ViewBindings.findChildViewById<TextView>(v, 2131362177)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362177))
                // The RelativeLayout root fills both of the first two parameters of
                // LayoutTextBinding, so those two arguments are the same view object.
                LayoutTextBinding(
                    layout,
                    layout,
                    text
                )
            }
            19 -> {
                // Kind 19 looks up the CircularTextView ID also used by kind 2, but in its own
                // layout, and keeps only that view and the root.
                val v = LayoutInflater.from(vg.context).inflate(2131558541, vg, false)
                val circular = ViewBindings.findChildViewById<CircularTextView>(v, 2131362049)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362049))
                ContactBinding(
                    v as RelativeLayout,
                    circular
                )
            }
            20 -> {
                // Kind 20 mirrors kind 17, but its LinearLayout is looked up later, after the
                // second kept TextView. A layout missing several views can therefore report a
                // different first error than kind 17 would.
                val v = LayoutInflater.from(vg.context).inflate(2131558634, vg, false)
                val layout = ViewBindings.findChildViewById<RelativeLayout>(v, 2131361940)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361940))
                ViewBindings.findChildViewById<ImageView>(v, 2131361946)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361946))
                ViewBindings.findChildViewById<TextView>(v, 2131361947)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361947))
                val text1 = ViewBindings.findChildViewById<TextView>(v, 2131362019)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362019))
                // As in kind 17, the cast follows the first four lookups.
                val card = v as CardView
                ViewBindings.findChildViewById<View>(v, 2131362160)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362160))
                val text2 = ViewBindings.findChildViewById<TextView>(v, 2131362499)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362499))
                val layout1 = ViewBindings.findChildViewById<LinearLayout>(v, 2131362621)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362621))
                val text3 = ViewBindings.findChildViewById<TextView>(v, 2131362866)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362866))
                val text4 = ViewBindings.findChildViewById<TextView>(v, 2131362988)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362988))
                // SeatBinding takes the same seven-argument order as CardSevenFieldBinding:
                // LinearLayout, RelativeLayout, four texts, then the card.
                SeatBinding(
                    layout1,
                    layout,
                    text1,
                    text2,
                    text3,
                    text4,
                    card
                )
            }
            21 -> {
                // Kind 21 keeps all five TextViews it looks up and has no presence-only checks. It
                // passes them in lookup order after the root card.
                val v = LayoutInflater.from(vg.context).inflate(2131558554, vg, false)
                val text1 = ViewBindings.findChildViewById<TextView>(v, 2131361975)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131361975))
                val text2 = ViewBindings.findChildViewById<TextView>(v, 2131362111)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362111))
                val text3 = ViewBindings.findChildViewById<TextView>(v, 2131362253)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362253))
                val text4 = ViewBindings.findChildViewById<TextView>(v, 2131362680)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362680))
                val text5 = ViewBindings.findChildViewById<TextView>(v, 2131362681)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362681))
                // The root cast is evaluated first among the arguments, after all five lookups
                // have succeeded.
                BookingBinding(
                    v as CardView,
                    text1,
                    text2,
                    text3,
                    text4,
                    text5
                )
            }
            else -> {
                // Reached for any kind outside 0–21, such as 22 or -1. An out-of-range kind
                // therefore yields a CircularProgressCardBinding instead of an exception.
                val v = LayoutInflater.from(vg.context).inflate(2131558557, vg, false)
                // Presence check only; the RelativeLayout is not passed on.
                ViewBindings.findChildViewById<RelativeLayout>(v, 2131362050)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362050))
                // This lookup is typed as CircularProgressIndicator rather than View, and that
                // type flows into the binding's second parameter unchanged.
                val indicator = ViewBindings.findChildViewById<CircularProgressIndicator>(v, 2131362725)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362725))
                val text1 = ViewBindings.findChildViewById<TextView>(v, 2131362943)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362943))
                val text2 = ViewBindings.findChildViewById<TextView>(v, 2131362966)
                    ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(2131362966))
                // The root card comes first, followed by the indicator and the two texts in lookup
                // order.
                CircularProgressCardBinding(
                    v as CardView,
                    indicator,
                    text1,
                    text2
                )
            }
        }
    }
}
