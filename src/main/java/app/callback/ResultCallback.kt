package app.callback

/** The repository wrapped by use-case handlers (ActionHandler(ActionHandler(ResultCallback(6), 25), 26)). */
typealias ResultCallback = app.repository.wsa.WsaRepository

/** The repository wrapped by booking handlers (ActionHandler(BookingCallback(BookingCallback()), 9)). */
typealias BookingCallback = app.repository.wsa.WsaRepository
