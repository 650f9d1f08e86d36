package resource

/** The one result state enum, app.booking2.ResultStatus. */
typealias Status = app.booking2.ResultStatus
