package poimodel

/** The relation types of a POI request: poi.WsaRelationType. */
typealias WsaRelationType = poi.WsaRelationType
