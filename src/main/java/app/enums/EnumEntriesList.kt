package app.enums

import java.io.Serializable

class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {

  override val size: Int get() = entries.size

  override fun get(index: Int): T {
    if (index < 0 || index >= entries.size) throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
    return entries[index]
  }

  // An entry's ordinal is its position in the array, so lookups check that slot only.

  override fun indexOf(element: T): Int {
    val ordinal = element.ordinal
    // Returns the ordinal only when that slot holds this exact instance, so an entry whose ordinal
    // is outside the array or whose slot holds another entry gives -1.
    return if (entries.getOrNull(ordinal) === element) ordinal else -1
  }

  /**
   * Entries are unique, so the first and last index are the same.
   */
  override fun lastIndexOf(element: T): Int = indexOf(element)

  override fun contains(element: T): Boolean = entries.getOrNull(element.ordinal) === element
}
