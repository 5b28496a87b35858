// Stand-in for the remote-system tools' IJCLLaunchConstants (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

/**
 * Launch configuration attributes shared by the JCL (batch) launches.
 */
public interface IJCLLaunchConstants {
}
