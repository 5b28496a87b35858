// Stand-in for the remote-system tools' ApplicationLaunchConstants (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.launcher;

/**
 * Launch configuration attribute names shared by the remote application launches.
 */
public interface ApplicationLaunchConstants {
}
