package app.schedule

import app.repository2.WsaRepository

/**
 * Carries the repository that a schedule (utilization) request runs on.
 */
class ScheduleCallback(val repository: WsaRepository)
