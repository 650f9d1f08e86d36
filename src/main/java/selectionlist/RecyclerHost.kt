package selectionlist

import androidx.fragment.app.Fragment

/** The host of a selection list's rows: [fragment] is the list, whose activity gets the chosen row. */
class RecyclerHost(val fragment: Fragment)
