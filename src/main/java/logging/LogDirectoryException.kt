package logging

/** Thrown when the log file is to be written without a directory name set. */
class LogDirectoryException(message: String) : RuntimeException(message)
