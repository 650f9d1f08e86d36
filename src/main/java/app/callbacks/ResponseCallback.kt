package app.callbacks

/** The repository that the login and response chains wrap (ActionHandler(ActionHandler(ResponseCallback(6), 25), 26)). */
typealias ResponseCallback = app.repository.wsa.WsaRepository
