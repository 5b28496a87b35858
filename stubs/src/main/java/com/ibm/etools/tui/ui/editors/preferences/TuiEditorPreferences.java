// Stand-in for the text user interface designer framework: the designer's preferences over a preference store.
package com.ibm.etools.tui.ui.editors.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.graphics.RGB;

public class TuiEditorPreferences
{
  protected IPreferenceStore _store;

  public TuiEditorPreferences(IPreferenceStore store)
  {
    _store = store;
  }

  /**
   * @return the colour as "red,green,blue"
   */
  public static String convertRGBToString(RGB rgb)
  {
    return StringConverter.asString(rgb);
  }

  /**
   * @return the colour of a "red,green,blue" string; null if the string is no colour
   */
  public static RGB convertStringToRGB(String value)
  {
    return StringConverter.asRGB(value, null);
  }

  public boolean getBoolean(String name)
  {
    return _store.getBoolean(name);
  }

  public int getInt(String name)
  {
    return _store.getInt(name);
  }

  public RGB getRGB(String name)
  {
    return convertStringToRGB(_store.getString(name));
  }

  /**
   * Store a value: an RGB as its string form, a Boolean or a number as such, else its string.
   */
  public void setValue(String name, Object value)
  {
    if (value instanceof RGB)
      _store.setValue(name, convertRGBToString((RGB)value));
    else if (value instanceof Boolean)
      _store.setValue(name, ((Boolean)value).booleanValue());
    else if (value instanceof Integer)
      _store.setValue(name, ((Integer)value).intValue());
    else
      _store.setValue(name, String.valueOf(value));
  }

  public IPreferenceStore getPreferenceStore()
  {
    return _store;
  }
}
