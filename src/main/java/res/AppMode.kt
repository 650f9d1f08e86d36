package res

/** The mode the app runs in: a personal phone (the default), a PCA device or a shared kiosk tablet. */
enum class AppMode { NORMAL, PCA, KIOSK }
