// Stand-in for the text user interface designer framework: the plug-in a designer built on it provides.
package com.ibm.etools.tui.ui;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A plug-in that hosts a designer built on the framework: it gives the framework its images and
 * its log.
 */
public interface ITuiPlugin
{
  /**
   * @param fileName bundle-relative path of an image
   * @return descriptor of the image; null if there is none
   */
  ImageDescriptor getImageDescriptor(String fileName);

  /**
   * Write a message, a status or an exception to the plug-in's log.
   */
  void log(Object o);

  /**
   * @return the store of the plug-in's preferences, which the designer's preferences are kept in
   */
  IPreferenceStore getPreferenceStore();
}
