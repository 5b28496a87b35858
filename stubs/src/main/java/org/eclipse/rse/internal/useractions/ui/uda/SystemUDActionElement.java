// Stand-in for the Remote System Explorer's SystemUDActionElement (outside code, not on any registry): a user-defined action
package org.eclipse.rse.internal.useractions.ui.uda;

public class SystemUDActionElement {
}
