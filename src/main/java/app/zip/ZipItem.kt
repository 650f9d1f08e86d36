package app.zip

/** An entry of a zip archive; entries sort by [key], the entry's path inside the archive. */
class ZipItem(val key: String)
