/*
 * Binds list rows by a type code fixed at construction: invoke casts its untyped item, position
 * and binding, then routes to one of three row binders. Type 0 shows an amenity icon and name and
 * attaches a type 0 ListItemClickListener that refers back to this binder. Type 1 prefers a cached
 * drawable over the icon resource. Any other type shows a floor label.
 */
package app.adapter

import androidx.fragment.app.Fragment
import android.graphics.drawable.Drawable
import androidx.viewbinding.ViewBinding
import app.binding.IconTextRowAltBinding
import app.binding.IconTextRowBinding
import app.binding.ImageTextSimpleBinding
import app.poi.model3.AmenitiesItem
import app.projectselection2.ProjectSelectionState

class ItemBinder(val type: Int): Function3<Any?, Any?, Any?, Any> {

    constructor(host: Fragment) : this(0)


    /**
     * Every argument is cast without a check, so a wrong item class, a non-Number position or a
     * mismatched binding class throws ClassCastException. The returned value is the Unit from the
     * chosen binder.
     */
    override operator fun invoke(item: Any?, position: Any?, binding: Any?): Any {

        when (type) {

            0 -> {

                return bindClickableAmenity(item as AmenitiesItem, (position as Number).toInt(), binding as ViewBinding)
            }

            1 -> {

                return bindAmenityIcon(item as AmenitiesItem, (position as Number).toInt(), binding as ViewBinding)
            }

            else -> {

                return bindFloor(item as String, (position as Number).toInt(), binding as ViewBinding)
            }

        }
    }


    private fun bindClickableAmenity(item: AmenitiesItem, position: Int, viewBinding: ViewBinding) {

        val binding = viewBinding as ImageTextSimpleBinding

        binding.icon.setImageResource(item.icon)
        binding.title.text = item.name

        binding.root.setOnClickListener(

            ListItemClickListener(this, item, position, 0)
        )
    }


    private fun bindAmenityIcon(item: AmenitiesItem, position: Int, viewBinding: ViewBinding) {

        val binding = viewBinding as IconTextRowBinding

        // A cached drawable for this item takes precedence over its icon resource
        val buffer: Drawable? = ProjectSelectionState.cache[item.id] as Drawable?

        if (buffer != null) {

            // A new drawable built from the constant state and then mutated keeps this row's
            // drawable apart from the cached one. When there is no constant state, null is set and
            // the icon is cleared.
            val newDrawable = buffer.constantState?.newDrawable()?.mutate()

            binding.icon.setImageDrawable(newDrawable)

        } else {

            binding.icon.setImageResource(item.icon)
        }

        binding.title.text = item.name
    }



    private fun bindFloor(item: String, position: Int, viewBinding: ViewBinding) {

        val binding = viewBinding as IconTextRowAltBinding

        binding.icon.setImageResource(2131231323)

        binding.title.text = item
    }
}
