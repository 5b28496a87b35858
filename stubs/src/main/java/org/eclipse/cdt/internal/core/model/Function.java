// Stand-in for the C/C++ tools' internal model Function (not served by any registry): only the members this program calls.
package org.eclipse.cdt.internal.core.model;

/**
 * A C/C++ function of an outline: its name and the types of its parameters.
 */
public class Function extends CElement
{
  /** Element type of a function definition. */
  public static final int C_FUNCTION = 74;

  private final String[] fParameterTypes;

  public Function(String name, String[] parameterTypes)
  {
    super(name, C_FUNCTION);
    fParameterTypes = (parameterTypes == null)? new String[0] : parameterTypes.clone();
  }

  public String[] getParameterTypes()
  {
    return fParameterTypes.clone();
  }
}
