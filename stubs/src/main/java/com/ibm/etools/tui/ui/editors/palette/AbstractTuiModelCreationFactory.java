// Stand-in for the text user interface designer framework: the creation factory a designer's palette
// extension names; it makes the model of the palette entry's template.
package com.ibm.etools.tui.ui.editors.palette;

import org.eclipse.gef.requests.CreationFactory;

public abstract class AbstractTuiModelCreationFactory implements CreationFactory
{
  protected Object template;

  public AbstractTuiModelCreationFactory()
  {
  }

  /**
   * @param template the palette entry's template: the kind of model this factory makes
   */
  public void setTemplate(Object template)
  {
    this.template = template;
  }

  public Object getTemplate()
  {
    return template;
  }

  /**
   * @return the template; it names the kind of model made
   */
  public Object getObjectType()
  {
    return template;
  }
}
