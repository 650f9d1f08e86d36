package result

/** The one result state enum, app.booking2.ResultStatus. */
typealias ResultStatus = app.booking2.ResultStatus
