package preferences

import app.booking2.PreferenceKey

/** The stored project selection that the splash clears on each start. */
@JvmField
val SelectedProjectKey: PreferenceKey = PreferenceKey.SELECTED_PROJECT
