package sensor

/** What the app shows for each device type: its icon and label resources. */
object DeviceTypes {
    class Icon(val iconRes: Int)

    /**
     * Both icon and labelRes may be null, so a registered type can lack either one.
     */
    class Info(val icon: Icon?, val labelRes: Int?)

    /** Device type -> display info; types not registered here show their own display name. */
    @JvmField
    val infoMap: MutableMap<String?, Info> = HashMap()
}
