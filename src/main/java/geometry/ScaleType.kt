package geometry

/** How an image is scaled into its target size: to fill it (cropping) or to fit inside it. */
enum class ScaleType {
    FILL,
    /**
     * FIT may leave part of the target empty when the aspect ratios differ.
     */
    FIT
}
