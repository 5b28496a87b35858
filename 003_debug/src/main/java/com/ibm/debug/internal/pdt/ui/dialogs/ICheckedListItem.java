/*
 * Contract for checked-list entries: label, image, enabled state with a default, and an ordering.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

import org.eclipse.swt.graphics.Image;

public interface ICheckedListItem extends Comparable<ICheckedListItem>
{
    public boolean isEnabled();
    public String getLabel();
    public void setDefaultEnabledState();
    public void setEnabled(boolean state);
    public Image getImage();
}
