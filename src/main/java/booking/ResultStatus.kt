package booking

/** The one result status enum, under the name that booking code imports. */
typealias ResultStatus = app.booking2.ResultStatus
