package admin

import android.app.admin.DeviceAdminReceiver

/**
 * The app's device admin component: kiosk mode names it to DevicePolicyManager when it applies
 * user restrictions, which only an active device or profile owner may do.
 */
class KioskDeviceAdminReceiver : DeviceAdminReceiver()
