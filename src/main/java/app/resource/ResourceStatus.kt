package app.resource

/** The one result state enum, app.booking2.ResultStatus. */
typealias ResourceStatus = app.booking2.ResultStatus
