/*
 * Models a parsed SCA component inside its composite, holding the autowire flag, the
 * implementation and ordered lists of services, references and properties filled by the add
 * methods. Index getters return null outside the list range, and name lookups scan in insertion
 * order and return the first match. getLineNumber finds the component's declaration in a source
 * document by regular expression and caches the line it finds.
 */
package com.ibm.debug.sca.internal.parser;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.FindReplaceDocumentAdapter;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;

/**
 * An SCA component element.
 */
public class SCAComponent extends SCAConstrainingElement implements ISourceLocator
{
  private SCAComposite fComposite;
  private boolean fAutoWire;
  private SCAImplementation fImplementation;
  private List<SCAComponentService> fServices;
  private List<SCAComponentReference> fReferences;
  private List<SCAComponentProperty> fProperties;
  /**
   * Cached 1-based line of the declaration; -1 means not yet found.
   */
  private int fLineNumber = -1;
  
  public SCAComponent(SCAComposite composite, String name)
  {
    super(name);
    
    fComposite = composite;
    fServices = new ArrayList<SCAComponentService>();
    fReferences = new ArrayList<SCAComponentReference>();
    fProperties = new ArrayList<SCAComponentProperty>();
  }
  
  public SCAComposite getComposite()
  {
    return fComposite;
  }
  
  public boolean isAutoWire()
  {
    return fAutoWire;
  }
  
  public void setAutoWire(boolean autoWire)
  {
    fAutoWire = autoWire;
  }
  
  public SCAImplementation getImplementation()
  {
    return fImplementation;
  }
  
  public void setImplementation(SCAImplementation impl)
  {
    fImplementation = impl;
  }
  
  public void addService(SCAComponentService service)
  {
    fServices.add(service);
  }
  
  public void addReference(SCAComponentReference reference)
  {
    fReferences.add(reference);
  }
  
  public void addProperty(SCAComponentProperty property)
  {
    fProperties.add(property);
  }
  
  public int getNumberOfProperties()
  {
    return fProperties.size();
  }
  
  public int getNumberOfServices()
  {
    return fServices.size();
  }
  
  public int getNumberOfReferences()
  {
    return fReferences.size();
  }
  
  public SCAComponentProperty getProperty(int index)
  {
    if (index < 0 || index >= fProperties.size())
      return null;
    
    return fProperties.get(index);
  }
  
  public String getPropertyValue(String name)
  {     
    for (int i = 0; i < fProperties.size(); i++)
    {
      SCAComponentProperty entry = fProperties.get(i);
      
      if (name.equals(entry.getName()))
        return entry.getDefaultValue();      
    }
    
    return null;
  }
  
  public SCAComponentService getService(int index)
  {
    if (index < 0 || index >= fServices.size())
      return null;
    
    return fServices.get(index);
  }
  
  public SCAComponentReference getReference(int index)
  {
    if (index < 0 || index >= fReferences.size())
      return null;
    
    return fReferences.get(index);
  }
  
  public SCAComponentReference getReferenceByName(String name)
  {
    for (int i = 0; i < fReferences.size(); i++)
    {
      SCAComponentReference entry = fReferences.get(i);
      
      if (name.equals(entry.getName()))
        return entry;
    }
    
    return null;
  }
  
  /**
   * For composite Store and component Catalog this gives Store:Catalog; a null composite name
   * becomes the text null through String.valueOf.
   */
  public String getFullyQualifiedName()
  {
    return new StringBuilder(String.valueOf(fComposite.getName())).append(":").append(getName()).toString();
  }
  
  /**
   * The document is searched only until a line has been cached; after that, calls return the
   * cached value even for a different document.
   */
  public int getLineNumber(IDocument document) 
  {
    if (fLineNumber >= 0)
      return fLineNumber;
    
    FindReplaceDocumentAdapter adapter = new FindReplaceDocumentAdapter(document);
    
    // For a component named Cart the pattern matches text such as <component name = "Cart",
    // allowing whitespace around the equals sign.
    String findString = new StringBuilder("<component(\\s)+name(\\s)*=(\\s)*\"").append(fName).append("\"").toString();
    
    try 
    {
      // Searches forward from offset 0, case-sensitive, not whole-word, as a regular expression;
      // the first match wins.
      IRegion region = adapter.find(0, findString, true, true, false, true);
      
      // A missing match returns -1 without touching the cache, so a later call searches again.
      if (region == null)
        return -1;
      
      int offset = region.getOffset();
      
      int lineNumber = document.getLineOfOffset(offset);
      
      if (lineNumber >= 0)
        fLineNumber = lineNumber + 1;
      
      return fLineNumber;
    } 
    catch (BadLocationException exception) 
    {}

    return -1;
  }
}
