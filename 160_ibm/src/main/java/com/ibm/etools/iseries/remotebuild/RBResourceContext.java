package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeLibrary;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IPath;

/**
 * A map of resource names to remote resources
 */
public class RBResourceContext {

	/**
	 * All libraries share this key, so the map holds at most one library, and adding another
	 * replaces it.
	 */
	private static final String LIBRARY_KEY = "[library]";	 //$NON-NLS-1$	
	private Map resourceMap;
   
   
   /**
    * Create a resource map
    */
   public RBResourceContext() {
	   resourceMap = new HashMap();
   }

   /**
    * Add a resource to the map
    *
    * @param resource the resource being added
    */
   public void add(RBResource resource) {
       	resourceMap.put(getKey(resource), resource);
   }

   /**
    * Remove a resource from the map
    *
    * @param resource the resource being removed
    */
   public void remove(RBResource resource) {
	  resourceMap.remove(getKey(resource));
   }

   /**
    * Get a resource from the map
    *
    * @param modelResource the modelResource with which to search
    * 
    * @return the resource
    */
   public RBResource get(AbstractISeriesResource modelResource) {
	   String modelResourceKey = getKey(modelResource);
	   RBResource  result  = (RBResource)resourceMap.get(modelResourceKey);
	   
	   if (result == null)
	   {
		   // The exact project-relative path is tried first; an escaped path is then retried in
		   // unescaped form.
		   if ((IBMiProjectResourceNameUtil.isEscaped(modelResourceKey))) {
			   result  = (RBResource)resourceMap.get(IBMiProjectResourceNameUtil.unEscapeFileName(modelResourceKey));
		   }
	   }

	   return result;
   }
   /**
    * Must produce the same key as the RBResource overload for the same resource, or get misses
    * entries that add stored.
    */
   private String getKey(AbstractISeriesResource modelResource) {
	   String key = LIBRARY_KEY;
	   if (!(modelResource instanceof AbstractISeriesNativeLibrary)) {
		   IPath path = modelResource.getBaseIResource().getProjectRelativePath();
		   key = path.toString();
	   }
	   return key;
   }
   private String getKey(RBResource resource) {
	   String key = LIBRARY_KEY;
	   if (!(resource instanceof RBLibrary))
		   key = resource.getProjectRelativePath().toString();
	   return key;
   }
}
