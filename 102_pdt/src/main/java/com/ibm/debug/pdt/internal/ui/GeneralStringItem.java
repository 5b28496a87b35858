/*
 * A checked-list entry that holds only a text label and an on/off flag, shows no image, starts
 * unchecked, and sorts by label.
 */
package com.ibm.debug.pdt.internal.ui;

import com.ibm.debug.internal.pdt.ui.dialogs.ICheckedListItem;

import org.eclipse.swt.graphics.Image;

public class GeneralStringItem implements ICheckedListItem
{
   private boolean fEnabled;
   private String fLabel;
   
   public GeneralStringItem (String label)
   {
      fLabel = label;
   }
   
   public boolean isEnabled()
   {
      return fEnabled;
   }

   public String getLabel ()
   {
      return fLabel;   
   }

   public void setEnabled(boolean state)
   {
      fEnabled = state;
   }
    
   public Image getImage()
   {
      return null;   
   }
   
   /**
    * Orders by case-sensitive label comparison, for example "Alpha" before "alpha". Any other kind
    * of ICheckedListItem compares as equal (0), so it keeps no defined place among these items.
    */
   public int compareTo(ICheckedListItem o)
   {
      if (o instanceof GeneralStringItem)
      {
          return fLabel.compareTo(((GeneralStringItem) o).getLabel());
      }
      else
          return 0;
   }
   
   public void setDefaultEnabledState()
   {
       fEnabled = false;
   }
}
