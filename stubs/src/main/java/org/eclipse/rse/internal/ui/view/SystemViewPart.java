// Stand-in for the Remote System Explorer's SystemViewPart (outside code, not on any registry): the explorer view
package org.eclipse.rse.internal.ui.view;

public class SystemViewPart {
}
