package com.ibm.debug.pdt.internal.ui;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.util.DebuggerProfileNameUtil;
import com.ibm.debug.pdt.internal.epdc.IEPDCConstants;
import com.ibm.debug.internal.pdt.ui.dialogs.ICheckedListItem;

import java.io.File;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.swt.graphics.Image;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The ProfileItem represents either a file or preference item associated
 * with a debugger profile.
 */
public class ProfileItem implements ICheckedListItem
{
  /**
   * Whether this item is currently selected or not.
   */
  private boolean fEnabled = false;

  /**
   * This label that describes the profile.
   */
  private String fLabel;
  private File    fFile;
  private File    fSecondFile;
  /**
   * Is this a global profile.
   */
  private boolean fIsGlobalProfile;

  /**
   * Preference node corresponding to this ProfileItem.
   */
  private IEclipsePreferences fPref;
  
  /**
   * Key value for the preference node.
   */
  private String              fKey;
  
  /**
   * Constant that indicates this is a new format global profile name
   * ("@" directly after the prefix, followed by the platform indicator).
   */
  private static final String GLOBALPROFILEPREFIX    = "esro@"; //$NON-NLS-1$
  
  /**
   * Older form of the global profile name prefix, using ".@" as the delimiter.
   */
  private static final String GLOBALPROFILEOLDPREFIX = "esro.@"; //$NON-NLS-1$

  
  /**
   * Given a java.io.File object, create a ProfileItem
   */
  public ProfileItem(File file)
  {
    fFile = file;
    fLabel = initializeLabel(fFile.getName());
  }

  /**
   * Given a preference node and key, create a ProfileItem
   */
  public ProfileItem(IEclipsePreferences pref, String key)
  {
    fPref = pref;
    fKey = key;
    fLabel = PICLLabels.GlobalExceptionDefaults + " " + getPlatformLabel(key); //$NON-NLS-1$
  }
  
  /**
   * Return whether or not this item is to be processed.
   */
  @Override
public boolean isEnabled()
  {
    return fEnabled;
  }
  
  /**
   * Only set by the file constructor, and only when the name has a valid "@" part; preference
   * items always report false.
   */
  public boolean isGlobalProfile()
  {
    return fIsGlobalProfile;
  }

  /**
   * Get the text to display for this ProfileItem.
   */
  @Override
public String getLabel()
  {
    return fLabel;
  }

  /**
   * Change the enablement of this item.
   */
  @Override
public void setEnabled(boolean state)
  {
    fEnabled = state;
  }

  /**
   * Get the image to display for this ProfileItem.
   */
  @Override
public Image getImage()
  {
    return null;
  }

  /**
   * Compare ProfileItems by label, ignoring case.
   */
  @Override
public int compareTo(ICheckedListItem o)
  {
    if (o instanceof ProfileItem)
      return getLabel().compareToIgnoreCase(((ProfileItem)o).getLabel());
 
    // Items that are not ProfileItems compare as equal.
    return 0;
  }

  /**
   * Set the default enabled state of this item.
   */
  @Override
public void setDefaultEnabledState()
  {
    fEnabled = false;
  }

  /**
   * Allow the caller to indicate that another file is to be
   * deleted when processing this ProfileItem (ie. process()
   * is called). As far as the user is concerned, this is
   * all one entity.
   */
  public void addSecondFile(File file)
  {
    fSecondFile = file;
  }

  /**
   * Delete this ProfileItem's files and preference entry if
   * it is checked as selected.
   */
  public void process()
  {
    // If the user wants to delete the file, do it
    if (isEnabled())
    {
      // Missing files are skipped. A failed delete is only logged, so processing goes on.
      if (fFile != null && fFile.exists())
      {
        if (!fFile.delete())
          PICLUtils.logString(this, "Unable to delete file: " + fFile); //$NON-NLS-1$
      }
      if (fSecondFile != null && fSecondFile.exists())
      {
        if (!fSecondFile.delete())
          PICLUtils.logString(this, "Unable to delete second file: " + fSecondFile); //$NON-NLS-1$
      }
      if (fPref != null)
      {
        fPref.remove(fKey);
        try
        {
          fPref.flush();
        }
        catch (BackingStoreException e)
        {
          PICLUtils.logString(this, "Unable to remove preference: " + fKey + " " + e); //$NON-NLS-1$ //$NON-NLS-2$
        }
      }
    }
  }

  /**
   * Returns the raw file name when no "@" has three characters after it, so the substring below
   * stays in range. For example, "abc@xy" is kept as is, while "abc@xyz" yields platform code
   * "xyz".
   */
  private String initializeLabel(String fileName)
  {
    int atIndex = fileName.indexOf('@');
    // Need "@" followed by at least three platform characters
    if (atIndex == -1 || atIndex >= fileName.length()-3)
      return fileName;

    StringBuilder label = new StringBuilder();

    if (fileName.startsWith(GLOBALPROFILEPREFIX) || fileName.startsWith(GLOBALPROFILEOLDPREFIX))
    {
      label.append(PICLLabels.PICLDebugProfileDeleteDialog_GlobalProfileLabel2);
      fIsGlobalProfile = true;
    }
    else
    {
      int end = atIndex;
      // Drops the "." of the older ".@" delimiter, but only when at least one character would
      // remain before it.
      if (atIndex > 1 && fileName.charAt(atIndex-1) == '.')
        end = atIndex-1;
      label.append(DebuggerProfileNameUtil.unEscapeFileName(fileName.substring(0,end)));
    }

    label.append(" "); //$NON-NLS-1$
    // The three characters right after "@" form the platform code.
    String ptform = fileName.substring(atIndex+1,atIndex+4);
    label.append(getPlatformLabel(ptform));
    return label.toString();
  }
  
  /**
   * Needs at least three characters, or charAt throws. Only characters 0 (OS) and 2 (hardware) are
   * read; character 1 is ignored. An unmatched character adds nothing, leaving the label as "[ ]".
   */
  private String getPlatformLabel(String encodedString)
  {
    StringBuilder label = new StringBuilder("["); //$NON-NLS-1$
    
    // Find what is the platform we are profiling.
    char OS = encodedString.charAt(0);
    int i;
    for (i = 0; i < IEPDCConstants.PLATFORM_OS_CHAR.length; i++)
    {
      if (IEPDCConstants.PLATFORM_OS_CHAR[i] == OS)
      {
        label.append(IEPDCConstants.PLATFORM_OS_String[i]);
        break;
      }
    }
    
    label.append(" ");  //$NON-NLS-1$
    
    char hardware = encodedString.charAt(2);
    for (i = 0; i < IEPDCConstants.PLATFORM_HDW_CHAR.length; i++)
    {
      if (IEPDCConstants.PLATFORM_HDW_CHAR[i] == hardware)
      {
        label.append(IEPDCConstants.PLATFORM_HDW_String[i]);
        break;
      }
    }
    label.append("]"); //$NON-NLS-1$
    
    return label.toString();
  }
}
