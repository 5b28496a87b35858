// Stand-in for the Remote System Explorer's SystemUDActionManager (outside code, not on any registry): the user-defined actions of a profile
package org.eclipse.rse.internal.useractions.ui.uda;

public class SystemUDActionManager {
}
