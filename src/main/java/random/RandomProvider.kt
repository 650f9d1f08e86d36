/*
 * Each random() call returns the calling thread's own ThreadLocalRandom instance.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : util.RandomProvider() {
    override fun random(): Random = ThreadLocalRandom.current()
}
