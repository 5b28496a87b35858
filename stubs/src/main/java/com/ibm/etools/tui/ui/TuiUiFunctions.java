// Stand-in for the text user interface designer framework: colour helpers of the designer.
package com.ibm.etools.tui.ui;

import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiElement;

import com.ibm.etools.tui.ui.editors.palette.AbstractTuiModelCreationFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.swt.graphics.RGB;

public class TuiUiFunctions
{
  /**
   * @return the colour shown for high intensity: each channel half way to full
   */
  public static RGB getBrightRGB(RGB rgb)
  {
    return new RGB(rgb.red + (255 - rgb.red) / 2, rgb.green + (255 - rgb.green) / 2, rgb.blue + (255 - rgb.blue) / 2);
  }

  /**
   * @return the colour shown for normal intensity: the colour itself
   */
  public static RGB getNormRGB(RGB rgb)
  {
    return new RGB(rgb.red, rgb.green, rgb.blue);
  }

  /**
   * @return true if no child of the container has the name (compared ignoring case)
   */
  public static boolean isUniqueName(String name, ITuiContainer container)
  {
    if (container == null)
      return true;
    for (Object child : container.getChildren())
    {
      if (child instanceof ITuiElement && name.equalsIgnoreCase(((ITuiElement)child).getName()))
        return false;
    }
    return true;
  }

  /**
   * @return the name followed by the smallest number from 1 up that no child of the container has
   */
  public static String getUniqueName(String name, ITuiContainer container)
  {
    for (int i = 1; ; i++)
    {
      String candidate = name + i;
      if (isUniqueName(candidate, container))
        return candidate;
    }
  }

  /**
   * Make the creation factory a palette extension's CreationFactory element names by its "class"
   * attribute, for the template of a palette entry.
   *
   * @return the factory; null if the element's class can't be made or is no creation factory
   */
  public static CreationFactory createPaletteCreationFactory(IConfigurationElement factoryElement, String template)
  {
    Object factory;
    try
    {
      factory = factoryElement.createExecutableExtension("class"); //$NON-NLS-1$
    }
    catch (CoreException e)
    {
      return null;
    }
    if (factory instanceof AbstractTuiModelCreationFactory)
      ((AbstractTuiModelCreationFactory)factory).setTemplate(template);
    return factory instanceof CreationFactory ? (CreationFactory)factory : null;
  }
}
