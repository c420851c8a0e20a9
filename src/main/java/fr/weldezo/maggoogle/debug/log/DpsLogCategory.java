/*
 * Each constant becomes a tag in DpsLog, so renaming one changes the tag to filter on.
 */
package fr.weldezo.maggoogle.debug.log;

/**
 * The categories that log lines are filed under. The name is used as the log tag.
 */
public enum DpsLogCategory {
	ACTIVITY,
	DATABASE,
	ENTITLEMENT,
	FOLIO_VIEW,
	HTML,
	JS_BRIDGE,
	LIBRARY,
	MODEL,
	NETWORK
}
