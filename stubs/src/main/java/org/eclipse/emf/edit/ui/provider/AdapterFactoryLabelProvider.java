// Stand-in for EMF Edit UI (org.eclipse.emf.edit.ui, not served by Maven Central): the labels of a viewer over an
// EMF model. An adapter the factory gives for ILabelProvider answers for its object; an object without one is
// labelled with its class and, when it has one, its name.
package org.eclipse.emf.edit.ui.provider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class AdapterFactoryLabelProvider extends LabelProvider
{
  protected AdapterFactory adapterFactory;

  public AdapterFactoryLabelProvider(AdapterFactory adapterFactory)
  {
    this.adapterFactory = adapterFactory;
  }

  public String getText(Object object)
  {
    ILabelProvider provider = provider(object);
    if (provider != null)
      return provider.getText(object);
    if (object instanceof EObject)
    {
      EObject eObject = (EObject)object;
      String label = eObject.eClass().getName();
      EStructuralFeature name = eObject.eClass().getEStructuralFeature("name"); //$NON-NLS-1$
      Object value = (name == null)? null : eObject.eGet(name);
      return (value == null)? label : label + " " + value; //$NON-NLS-1$
    }
    return (object == null)? "" : object.toString(); //$NON-NLS-1$
  }

  public Image getImage(Object object)
  {
    ILabelProvider provider = provider(object);
    return (provider != null)? provider.getImage(object) : null;
  }

  private ILabelProvider provider(Object object)
  {
    if (adapterFactory == null)
      return null;
    Object adapter = adapterFactory.adapt(object, ILabelProvider.class);
    return (adapter instanceof ILabelProvider)? (ILabelProvider)adapter : null;
  }
}
