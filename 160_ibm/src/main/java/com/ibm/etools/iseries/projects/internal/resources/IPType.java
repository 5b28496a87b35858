package com.ibm.etools.iseries.projects.internal.resources;

/**
 * The kinds of resources of an IBM i project.
 */
public enum IPType {
	SOURCE_FILE, MEMBER, SAVE_FILE, BINARY_OBJECT, UNKNOWN
}
