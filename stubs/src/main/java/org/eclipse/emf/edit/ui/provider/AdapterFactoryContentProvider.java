// Stand-in for EMF Edit UI (org.eclipse.emf.edit.ui, not served by Maven Central): the tree content of a viewer
// over an EMF model. An adapter the factory gives for ITreeContentProvider answers for its object; an object
// without one shows its contained objects.
package org.eclipse.emf.edit.ui.provider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class AdapterFactoryContentProvider implements ITreeContentProvider
{
  protected AdapterFactory adapterFactory;

  protected Viewer viewer;

  public AdapterFactoryContentProvider(AdapterFactory adapterFactory)
  {
    this.adapterFactory = adapterFactory;
  }

  public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
  {
    this.viewer = viewer;
  }

  public Object[] getElements(Object object)
  {
    ITreeContentProvider provider = provider(object);
    if (provider != null)
      return provider.getElements(object);
    return getChildren(object);
  }

  public Object[] getChildren(Object object)
  {
    ITreeContentProvider provider = provider(object);
    if (provider != null)
      return provider.getChildren(object);
    if (object instanceof EObject)
      return ((EObject)object).eContents().toArray();
    if (object instanceof Resource)
      return ((Resource)object).getContents().toArray();
    return new Object[0];
  }

  public boolean hasChildren(Object object)
  {
    return getChildren(object).length > 0;
  }

  public Object getParent(Object object)
  {
    ITreeContentProvider provider = provider(object);
    if (provider != null)
      return provider.getParent(object);
    return (object instanceof EObject)? ((EObject)object).eContainer() : null;
  }

  public void dispose()
  {
    viewer = null;
  }

  private ITreeContentProvider provider(Object object)
  {
    if (adapterFactory == null)
      return null;
    Object adapter = adapterFactory.adapt(object, ITreeContentProvider.class);
    return (adapter instanceof ITreeContentProvider)? (ITreeContentProvider)adapter : null;
  }
}
