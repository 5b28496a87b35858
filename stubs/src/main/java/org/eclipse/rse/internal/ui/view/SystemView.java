// Stand-in for the Remote System Explorer's SystemView (outside code, not on any registry): the explorer's tree
package org.eclipse.rse.internal.ui.view;

public class SystemView {
}
