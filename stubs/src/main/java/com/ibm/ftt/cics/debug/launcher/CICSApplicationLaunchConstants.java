// Stand-in for the remote-system tools' CICSApplicationLaunchConstants (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.cics.debug.launcher;

/**
 * Launch configuration attribute names of the CICS application launch.
 */
public interface CICSApplicationLaunchConstants {
}
