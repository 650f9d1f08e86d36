package logo

import app.credentials.AppGlobals

/** The drawable of a logo asset, by its resource name; 0 when the app has none of that name. */
object LogoResolver {
    @JvmStatic
    fun iconFor(asset: String): Int {
        if (asset.isEmpty()) {
            return 0
        }
        val context = AppGlobals.appContext
        // getIdentifier returns 0 when no drawable has that name, matching the empty case.
        return context.resources.getIdentifier(asset, "drawable", context.packageName)
    }
}
