/*
 * Single fixed version value whose ordering and equality come only from the packed integer;
 * CURRENT is a shared instance.
 */
package app.core2

/**
 * Version 2.0.21 in packed form; compared, checked for equality and hashed by [packed].
 */
public class Version : Comparable<Version> {
    @JvmField
    public val packed: Int = 0x20015

    /**
     * The sign of the difference gives the ordering, and equal packed values yield zero.
     */
    public override fun compareTo(other: Version): Int = packed - other.packed

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherVersion = other as? Version ?: return false
        return packed == otherVersion.packed
    }

    public override fun hashCode(): Int = packed

    public override fun toString(): String = "2.0.21"

    public companion object {
        @JvmField
        public val CURRENT: Version = Version()
    }
}
