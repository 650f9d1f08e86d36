package app.crashlytics.compare

import app.geometry.MetricsReferencePoint
import java.io.File

/**
 * One comparator class serves several element types, picked by comparatorType; each branch casts
 * both arguments, so a mismatched type throws ClassCastException rather than ordering.
 */
class MultiKeyComparator(val comparatorType: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return when (comparatorType) {
            0 -> (o1 as Float).compareTo(o2 as Float)
            1 -> (o1 as Double).compareTo(o2 as Double)
            2 -> {
                val a = o1 as MetricsReferencePoint
                val b = o2 as MetricsReferencePoint
                // Compare by X then Y in ascending ordering
                val xCompare = a.xy.x.compareTo(b.xy.x)
                if (xCompare == 0) a.xy.y.compareTo(b.xy.y) else xCompare
            }
            // Types 3 and above order report files as Crashlytics' report persistence does: 3 puts
            // the latest session (largest name) first, the rest put the oldest event (10-digit
            // sequence prefix) first.
            3 -> (o2 as File).name.compareTo((o1 as File).name)
            else -> (o1 as File).name.take(10).compareTo((o2 as File).name.take(10))
        }
    }
}
