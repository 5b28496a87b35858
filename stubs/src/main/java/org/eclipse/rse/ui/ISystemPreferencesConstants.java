// Stand-in for the Remote System Explorer (org.eclipse.rse.ui): the interface the preference keys of
// plug-ins on the Remote System Explorer extend. The program uses none of its own keys.
package org.eclipse.rse.ui;

public interface ISystemPreferencesConstants {
}
