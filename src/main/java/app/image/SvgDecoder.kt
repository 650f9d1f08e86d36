/*
 * Decodes an SVG via decodeSvg inside runInterruptible, so coroutine cancellation interrupts the
 * blocking decode.
 */
package app.image

import app.request.ImageRequest
import kotlinx.coroutines.runInterruptible

internal class SvgDecoder(
    private val source: ResponseBody2,
    private val options: ImageRequest,
    private val svg: Boolean,
) : DataProvider {
    override suspend fun fetch(): DrawableWithFlag = runInterruptible {
        decodeSvg(source, options, svg)
    }
}
