/*
 * Keeps a resource's properties in memory and persists them in two places: local properties become
 * persistent properties on the resource, and shared properties go into sections of an XML memento
 * that is written as UTF-8 to a metadata file chosen by the subclass. Each stored change records
 * the prior value in a second table, and that prior value is saved under the key plus "_old" next
 * to the current one. Subclasses name the predefined keys and say which are local or shared.
 * Extension-contributed keys are routed by the ISV properties manager's team-shared flag, and
 * their shared values go into an "isvproperties" section. The root memento is fetched once and
 * cached, and load or a successful save clears the dirty flag.
 */
package com.ibm.etools.iseries.perspective.internal.model.impl;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.extensions.ExtensionPointManager;
import com.ibm.etools.iseries.perspective.internal.extensions.ISVPropertiesManager;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.ui.IMemento;

public abstract class ISeriesPropertiesModel implements IISeriesPropertiesModel {

	public static final String copyright = "\u00a9 Copyright Example Vendor 2002, 2006.  All Rights Reserved.";

    /**
     * The resource whose persistent properties hold local values; it stays null when the
     * no-argument constructor is used.
     */
    private IResource resource = null;
    /**
     * Current property values
     */
    protected Hashtable propertiesTable = new Hashtable();
    /**
     * Previous values of properties that have been changed
     */
    protected Hashtable modifiedPropertiesTable = new Hashtable();
    protected Vector incompleteProperties = null;
    /**
     * Set by each stored change in setProperty, cleared by load and save, and set again when
     * writing the metadata file fails.
     */
    protected boolean isDirty = false;
    /**
     * Suffix that turns a key into the key of its previous value, e.g. "a.b" becomes "a.b_old".
     */
    private static final String OLD_TAG = "_old";
    protected static final String VERSION = "version";
    private static final String CURRENT_RELEASE = "5.0";

    private final static boolean TRACING = false;

    /**
     * Decides which non-predefined keys are accepted and whether each one is saved locally or
     * shared.
     */
    protected final ISVPropertiesManager isvPropertiesManager = ExtensionPointManager.getInstance()
        .getISVPropertyManager();

    public ISeriesPropertiesModel(IResource resource){
      this.resource = resource;
    }


		/**
		 *  Migrate properties being managed by ISeriesPropertiesModel.
		 *
		 *  @param  tempProperties  Properties to be merged into this model.
		 */
		
		public void mergeProperties(Hashtable tempProperties)
		{
			Enumeration tempKeys = tempProperties.keys();
			// Loads the stored values first, so incoming values are compared against what is
			// already persisted and recorded as changes from it. Only predefined or ISV keys are
			// copied; any other key in tempProperties is dropped.
			load(null);

			while(tempKeys.hasMoreElements())
			{
					String tempKey = (String) tempKeys.nextElement();
					if (isPredefinedProperty(tempKey)
							|| isvPropertiesManager.hasKey(tempKey))
					{
							setProperty(tempKey, (String) tempProperties.get(tempKey));
					}
			}
		}

	protected ISeriesPropertiesModel(){};

    /**
     * Writes the previous value under the _old name and the current value as persistent
     * properties. A key with no entry in a table leaves the matching resource property untouched,
     * so an earlier stored value there stays.
     */
    protected void doSaveLocalProperty(String key) throws CoreException{
      String oldPropertyValue = (String)modifiedPropertiesTable.get(key);
      if (oldPropertyValue!=null){
				QualifiedName name = getOldLocalPropertyQualifiedName(key);
        trace("*setting "+name+"="+oldPropertyValue);
        resource.setPersistentProperty(name, oldPropertyValue);
        }

   String propertyValue = (String)propertiesTable.get(key);
   if (propertyValue!=null){
	   QualifiedName name = getLocalPropertyQualifiedName(key);
     trace("*setting "+name+"="+propertyValue);
     resource.setPersistentProperty(name, propertyValue);
		}
    }

    /**
     * Puts the current value directly into xmlProperties, and the previous value under the _old
     * key into its cachedProperties child, which is created if missing.
     */
    protected void doSaveSharedProperty(String key, IMemento xmlProperties){
    	String propertyValue = (String)propertiesTable.get(key);
      if (propertyValue!=null){
        xmlProperties.putString(key, propertyValue);
        }
	IMemento cachedXmlProperties = getCachedPropertiesSection(xmlProperties);
        String oldPropertyValue = (String)modifiedPropertiesTable.get(key);
        	if (oldPropertyValue!=null){
            	cachedXmlProperties.putString(makeOldKey(key), oldPropertyValue);
			}

    }

    /**
     * Splits the key at its last period into qualifier and local name. For example,
     * "com.ibm.etools.iseries.perspective.savf-description" gives qualifier
     * "com.ibm.etools.iseries.perspective" and name "savf-description". A key with no period keeps
     * the whole key as the name under that same default qualifier.
     */
    protected QualifiedName getLocalPropertyQualifiedName(String key){
    	String suffix = key;
		String qualifier = "com.ibm.etools.iseries.perspective";
		int lastPeriod = suffix.lastIndexOf('.');
		if (lastPeriod >= 0){
		    qualifier = suffix.substring(0, lastPeriod);
		    suffix = suffix.substring(lastPeriod + 1);
		}
    	 return new QualifiedName(qualifier, suffix);

    }

    protected QualifiedName getOldLocalPropertyQualifiedName(String key){
    	return getLocalPropertyQualifiedName(makeOldKey(key));
    }


    /**
     * Feeds the stored current and _old values to the four-argument setProperty. When no current
     * value is stored nothing changes, and when the current value equals the stored _old value it
     * is not put into the table either.
     */
    protected void doLoadLocalProperty(String key, boolean isOptional) throws CoreException{
        QualifiedName name = getLocalPropertyQualifiedName(key);
        String propertyValue = resource.getPersistentProperty(name);
        trace(" getting "+name+"="+propertyValue);
        name = getOldLocalPropertyQualifiedName(key);
        String oldPropertyValue = resource.getPersistentProperty(name);
        trace(" getting "+name+"="+oldPropertyValue);
        setProperty(key, propertyValue, oldPropertyValue, isOptional);

    }

    /**
     * Works like the local variant, but reads the current value from xmlProperties and the
     * previous one from its cachedProperties child, which is created if absent.
     */
    protected void doLoadSharedProperty(String key, IMemento xmlProperties, boolean isOptional){
          String propertyValue = xmlProperties.getString(key);
          IMemento cachedXmlProperties = getCachedPropertiesSection(xmlProperties);
          String oldPropertyValue = cachedXmlProperties.getString(makeOldKey(key));
		  setProperty(key, propertyValue, oldPropertyValue, isOptional);
    }


	public String getProperty(String key){
    return (String)propertiesTable.get(key);
  }


  /**
   * Returns defaultValue only when the key has no entry; a stored empty string is returned as is.
   */
  public String getProperty(String key, String defaultValue){
    String value = getProperty(key);
    if (value!=null) return value;
    return defaultValue;
  }


  /**
   * Only predefined and ISV keys are accepted; any other key is ignored without error. The
   * in-memory value becomes the old value, so setting the same value again changes nothing.
   */
  public void setProperty(String key, String newValue){

  	if (isPredefinedProperty(key)) {
	    // key is predefined
	    String oldValue = (String)propertiesTable.get(key);
	    setProperty(key, newValue, oldValue, false);
	    return;
    }
  	if (isvPropertiesManager.hasKey(key)) {
	    // key is an isv property
	    String oldValue = (String)propertiesTable.get(key);
	    setProperty(key, newValue, oldValue, true);
	    // An ISV value is stored at once, in the root memento's isvproperties section or on the
	    // resource if local, and the root is created if needed; the metadata file itself is
	    // rewritten only by save.
	    IMemento isvXmlProperties = getISVPropertiesSection(getRootMemento(null, true));
	    saveISVProperty(isvXmlProperties, key);
	    return;
    }
}


/**
 * Exceptions from either store are logged and swallowed, so the in-memory value stays set even if
 * persisting it failed.
 */
protected void saveISVProperty(IMemento isvXmlProperties, String key) {
    try {
        boolean isTeamShread = isvPropertiesManager.getIsTeamShared(key);
        if (isTeamShread) {
            // save as team sharable
            doSaveSharedProperty(key, isvXmlProperties);
        }
        else {
            // save as local
            doSaveLocalProperty(key);
        }
    } catch (Exception e) {
        Util.logInternalError(e, null);
    }
}

  /**
   * A null newValue, or one equal to oldValue, is ignored and leaves isDirty unchanged. A non-null
   * oldValue is kept in modifiedPropertiesTable so saving can write it under the _old key. For
   * example, with oldValue "A" and newValue "B", the tables end up holding "B" and "A", and the
   * model becomes dirty.
   */
  protected void setProperty(String key, String newValue, String oldValue, boolean isOptional){
        if (newValue==null) return;
        if (newValue.equals(oldValue)) return;
        if (oldValue!=null){
            modifiedPropertiesTable.put(key, oldValue);
        }
        if (newValue.length()!=0){
          propertiesTable.put(key, newValue);
        }
        else {
        	propertiesTable.put(key, "");
        }
        isDirty = true;
  }

   /**
    * May return null, in which case load leaves the model unchanged.
    */
   abstract protected ISeriesXMLMemento doGetRootMemento(IProgressMonitor monitor, boolean createIfNotFound);


     private ISeriesXMLMemento root = null;

    /**
     * Caches the first non-null result, and later calls return it whatever createIfNotFound they
     * pass; a null result is retried on the next call.
     */
    protected ISeriesXMLMemento getRootMemento(IProgressMonitor monitor, boolean createIfNotFound){
        if (root == null){
            root = doGetRootMemento(monitor, createIfNotFound);
        }
        return root;
    }

    /**
     * returns the existing IFile if found, or a new IFile that does not exist.
     */
    abstract public IFile getMetaDataFile(IProgressMonitor monitor, boolean createIfNotFound) throws Exception;

    /**
     * These hooks handle the subclass's predefined keys. Save runs the local hook and then the
     * shared one, while load runs the shared hook first and then the local one.
     */
    protected abstract void saveLocalProperties();

    protected abstract void saveSharedProperties(IProgressMonitor monitor, IMemento xmlProperties);

    protected abstract void loadLocalProperties();

    protected abstract void loadSharedProperties(IMemento xmlProperties);


	public void save(IProgressMonitor monitor){


        monitor = Util.checkNullMonitorFor(monitor);
        // Asks for a root that is created if absent, so this save always has a memento to write.
        ISeriesXMLMemento root = getRootMemento(monitor, true);
        save(monitor, root);


	}

    public void save(IProgressMonitor monitor, ISeriesXMLMemento root){
        trace("saving properties for "+resource.getFullPath());
        monitor = Util.checkNullMonitorFor(monitor);
        monitor.subTask(IPStrings.ProgressMonitor_SubTask_Name_generatingProperties);
        // Makes sure a properties section exists before the subclass hooks write into it.
        IMemento xmlProperties = getPropertiesSection(root);
        saveLocalProperties();
        saveSharedProperties(monitor, xmlProperties);
        // isDirty is cleared before writing, and set again if writing the file fails.
        isDirty = false;
        // save
        try{
            // This catch covers failures from getMetaDataFile, because writeMetaData handles its
            // own errors.
            writeMetaData(root, getMetaDataFile(monitor, true), monitor);
        }
        catch(Exception e){
            Util.logInternalError(e, null);
            isDirty = true;
        }


    }

	public void load(IProgressMonitor monitor){
        trace("loading properties for "+resource.getFullPath());
        monitor = Util.checkNullMonitorFor(monitor);
        IMemento root = getRootMemento(monitor, false);
        // Without a root memento, the tables and the dirty flag are left as they are.
        if (root ==null) return;
        IMemento xmlProperties = getPropertiesSection(root);
        loadSharedProperties(xmlProperties);
        loadLocalProperties();
        IMemento isvXmlProperties = getISVPropertiesSection(root);
        loadISVProperties(isvXmlProperties);
        // Loading counts as clean, even though each loaded value went through setProperty and set
        // the flag.
        isDirty = false;
	}

/**
 * Each key the ISV manager reports is loaded as optional. A failure on one key is logged inside
 * loadISVProperty, and the remaining keys still load.
 */
protected void loadISVProperties(IMemento isvXmlProperties) {
    Enumeration isvKeys = isvPropertiesManager.getISVKeys();
    while (isvKeys.hasMoreElements()) {
        String key = (String) isvKeys.nextElement();
        loadISVProperty(isvXmlProperties, key);
    }
}

private void loadISVProperty(IMemento isvXmlProperties, String key) {
    try {
        boolean isTeamShread = isvPropertiesManager.getIsTeamShared(key);
        if (isTeamShread) {
            // load as team sharable
            doLoadSharedProperty(key, isvXmlProperties, true);
        }
        else {
            // load as local
            doLoadLocalProperty(key, true);
        }
    } catch (Exception e) {
        Util.logInternalError(e, null);
    }
}



    /**
     * Stamps the version, serializes the memento to a string and stores its UTF-8 bytes. It
     * replaces the contents of an existing file while keeping local history, or creates the file
     * otherwise. Any failure is logged and marks the model dirty again, and the stream is closed
     * in every case.
     */
    protected void writeMetaData(ISeriesXMLMemento root, IFile attributesFile, IProgressMonitor monitor)
    {
        ByteArrayInputStream in = null;
        try
        {
            addVersionNumber(root);
            StringWriter out = new StringWriter();
            root.save(out);
            in = new ByteArrayInputStream(out.getBuffer().toString().getBytes("utf-8"));
            if( attributesFile.exists() )
            {
               attributesFile.setContents( in, false, true, monitor );
            }
            else
            {
               attributesFile.create( in, false, monitor );
            }
        }
        catch(CoreException e)
        {
          Util.logInternalError(e, null);
          isDirty = true;
          return;
        }
        catch(Exception e)
        {
          Util.logInternalError(e, null);
          isDirty = true;
          return;
        }
        finally
        {
            try{
                if (in != null) in.close();
            }
            catch (IOException e){
              Util.logInternalError(e, null);
            }

        }
    }

    protected void addVersionNumber(IMemento root){
        root.putString(VERSION, CURRENT_RELEASE);
    }


    //// MEMENTO stuff


	protected IMemento createSection(IMemento root, String sectionName){
            return root.createChild( sectionName );
    }

    /**
     * Returns the existing child of that name or creates one, so callers get a section back. The
     * create variants below always add a new child.
     */
    protected IMemento getSection(IMemento root, String sectionName)
    {
            IMemento newMemento = root.getChild( sectionName );
            if (newMemento==null) newMemento = createSection(root, sectionName);
            return newMemento;
    }

    protected IMemento getPropertiesSection(IMemento root){
		return getSection(root, "properties");
    }

    protected IMemento createPropertiesSection(IMemento root){
		return createSection(root, "properties");
    }

    protected IMemento getCachedPropertiesSection(IMemento xmlProperties){
		return getSection(xmlProperties, "cachedProperties");
    }

    protected IMemento createCachedPropertiesSection(IMemento xmlProperties){
		return createSection(xmlProperties, "cachedProperties");
    }


    protected IMemento getISVPropertiesSection(IMemento root){
        return getSection(root, "isvproperties");
    }

    protected IMemento createISVPropertiesSection(IMemento root){
        return createSection(root, "isvproperties");
    }

    public Enumeration getProperties(){
      return propertiesTable.keys();
    }
    
  
    public String getModifiedProperty(String key){
      return (String)modifiedPropertiesTable.get(key);
    }

  public abstract boolean isPredefinedProperty(String key);

  /**
   * Accepts only "true" or "false" in any letter case; "yes", "1" or a missing key yield null.
   */
  public Boolean getBooleanProperty(String key){
    String propertyValue = getProperty(key);
    if (propertyValue == null) return null;
    if (propertyValue.equalsIgnoreCase("true") || propertyValue.equalsIgnoreCase("false"))
      return new Boolean(propertyValue);
    else return null;
  }

  /**
   * Returns null for a missing key or for text that is not a valid long, e.g. "12" gives 12 but
   * "12.5" gives null.
   */
  public Long getLongProperty(String key){
    String propertyValue = getProperty(key);
    if (propertyValue == null) return null;
    try{
      return new Long(propertyValue);
    }
    catch(NumberFormatException e){
      return null;
    }
  }

  public Long getLongProperty(String key, long defaultValue){
    Long value = getLongProperty(key);
    if (value==null) value = new Long(defaultValue);
    return value;
  }


  /**
   * Like the other typed setters, this goes through setProperty(String, String), so it has no
   * effect for keys that are neither predefined nor ISV.
   */
  public void setBooleanProperty(String key, boolean value){
    setProperty(key, String.valueOf(value));
  }

  public void setLongProperty(String key, long value){
    setProperty(key, String.valueOf(value));
  }

  /**
   * Values outside the int range, such as "3000000000", fail to parse and yield null.
   */
  public Integer getIntProperty(String key){
		String propertyValue = getProperty(key);
		if (propertyValue == null) return null;
		try{
			return new Integer(getProperty(key));
		}
		catch(NumberFormatException e){
			return null;
		}
  }

  public void setIntProperty(String key, int value){
    setProperty(key, String.valueOf(value));
  }

  public void clearCache() {
    // NOOP
  }

  // Tracks the dirty state of the model (and property file)
  public boolean isDirty() {
    return isDirty;
    }

  public String makeOldKey(String key) {
   	return key + OLD_TAG;
  }
  
  /**
   * Prints only when TRACING is true, which it is not here, so trace calls produce no output.
   */
  private void trace(String line){
  	if (TRACING) Util.trace("ISeriesPropertiesModel: "+line);
  }

}
