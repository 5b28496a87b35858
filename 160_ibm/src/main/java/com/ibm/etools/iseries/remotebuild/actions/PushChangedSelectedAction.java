package com.ibm.etools.iseries.remotebuild.actions;

import com.ibm.etools.iseries.perspective.ISeriesModelConstants;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.remotebuild.RBMarking;
import com.ibm.etools.iseries.remotebuild.RBQSYSResource;
import com.ibm.etools.iseries.remotebuild.RBResource;
import com.ibm.etools.iseries.remotebuild.RBResourceContext;
import com.ibm.etools.iseries.remotebuild.RBResourceDelta;
import com.ibm.etools.iseries.remotebuild.RBResourceDeltaVisitor;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * This class performs a push operation on the changed resources of the selection.
 * @see PushSelectedAction
 */
public class PushChangedSelectedAction extends PushSelectedAction {
    
    //----------------------------------------------------------
    // Public methods...
    //----------------------------------------------------------
    
    /**
     * Marks the changed resources below each resource selected in the user interface.
     */
    protected void markResources(RBResourceDelta delta) {
        RBResourceContext context = delta.getCurrent().getContext();
        
        Iterator iterator = getSelection().iterator();
        while (iterator.hasNext()) {
            // Every selected element must be an AbstractISeriesResource, or the cast fails.
            AbstractISeriesResource model = (AbstractISeriesResource)iterator.next();
            RBResource resource = RBResource.makeFrom(model, context);
            
            ProjectsPlugin.logInfo("PushChangedSelectedAction:markResources resource "+resource.toString());
            
            List<String> p = resource.getKeyPath();
            
            ProjectsPlugin.logInfo("PushChangedSelectedAction:markResources p "+p.toString());
            
            // getKeyPath gives us the path from the session, but we only need to traverse
            // the project delta, so skip over the first part of the path
            p.remove(0);
            // Every selected item is looked up in this one project's delta. A null result is
            // skipped, so nothing is marked for that item.
            RBResourceDelta x = delta.locate(p);

            if(x != null){
                ProjectsPlugin.logInfo("PushChangedSelectedAction:markResources resourcedelta "+x.toString());
                markChangedResources(x);
            }
        }
    }   
    
    /**
    * Visits the given RBResourceDelta and all of its descendants and 
    * sets the intended push operations for each of them: 
    * created resources are created with contents, source type and 
    * properties (unless they were copied from the destination), 
    * changed resources get their contents pushed, and touched 
    * resources get their source type and properties pushed. 
    * Ancestors of resources to be verified or created are verified.
    */   
    protected void markChangedResources(RBResourceDelta delta) {
        RBResourceDeltaVisitor visitor = new RBResourceDeltaVisitor() {
            public boolean visit(RBResourceDelta delta) {
                RBMarking intent = delta.getIntentMarking();
                RBResource rbResource = delta.getCurrent();
                ProjectsPlugin.logInfo("PushChangedSelectedAction:markChangedResources rbresourcedeltavisitor visit "+rbResource);
              
                // Returning false prunes this branch, so none of its descendants are marked.
                if (rbResource == null) {
                	ProjectsPlugin.logWarning("PushChangedSelectedAction:markChangedResources rbresourcedeltavisitor visit, rbResource is null for "+delta.toString());
                    return false;
                }
                
                //look for those property that were set when the resource was copied
                //from the destination - e.g. source library, source system
                boolean wasFromDestination = wasFromDestination(rbResource);

                // if created locally  ==> if created anywhere else ?
                if (delta.wasCreated()) {
                		
                	// Only a resource created from some other source gets a full create with
                	// contents, source type and properties.
                	if (!wasFromDestination) {
 	                    intent.pushContents = true;
 	                    intent.pushSourceType = true; // what about non-source types ?
 	                    intent.pushProperties = true;
 	                    intent.pushCreate = true;
 	                }
                	else {
                		// it was created from the destination, so overwriting it is not needed
                		// but this statement improves the understanding of the results
                		RBMarking actual = new RBMarking();
                		// This records a create without intending one, so the filter in PushAction
                		// skips the item unless it is also changed or touched.
                		actual.pushCreate = true;
                		delta.addActualMarking(actual);
                	}
                }
                
                // A resource both created and changed gets a create as well as a verify.
                if (delta.wasChanged()) {
                    // need to verify self and still exists
                    intent.pushVerify = true;
                    // need to push contents
                    intent.pushContents = true;
                }
                
                if (delta.wasTouched()) {
                    // need to verify self still exists
                    intent.pushVerify = true;
                    // need to push properties
                    intent.pushSourceType = true;
                    intent.pushProperties = true;
                }

                // if attempting to verify or (create), then verify ancestors (if exists)
                if (intent.pushVerify || intent.pushCreate) {
                    // Ancestors are verified so that the containers exist before their children
                    // are pushed.
                    verifyAncestors(delta);
                }
                
                // looking for interesting branches and leaves
                return true;
            }//end visit
            
            private boolean wasFromDestination(RBResource rbResource) {
            	boolean result = false;
                             
                String sourceLibrary = null;
                String sourceSystem = null;
                String library = null;
                String system = null;
                
                if( rbResource != null && rbResource.isLocal()){
                    // validate if the RBResource was created from a source other than the destination
                    // this would require comparing it to the destination project
                	IResource baseResource = rbResource.getBaseResource();
                	
                	try {
                		// the method getPersistentProperty returns null when there is no value for 
                		// the given key.
    					sourceLibrary = baseResource.getPersistentProperty(ISeriesModelConstants.SOURCELIBRARY_PROPKEY);
	    			    sourceSystem = baseResource.getPersistentProperty(ISeriesModelConstants.SOURCESYSTEM_PROPKEY);

	    			    if (rbResource instanceof RBQSYSResource)
	    			    {
	    			    	library = ((RBQSYSResource) rbResource).getLibraryName();
	    				    system = rbResource.getSystemName();
	    			    }
    				} catch (CoreException e) {
    					// A failure reading the properties leaves them null, so the resource
    					// counts as not from the destination.
    					e.printStackTrace();
    				}
                }
                
                // The result is true only when both properties are set and match the library and
                // system, ignoring case. For a resource that is not an RBQSYSResource, library and
                // system stay null, so the result is false.
                if (sourceLibrary != null && sourceSystem != null) {
                	result = sourceLibrary.equalsIgnoreCase(library) &&
		              	 	 sourceSystem.equalsIgnoreCase(system);

                }//end if
 
                return result;
            }//end wasFromDestination
     
        };//end visitor
        
        delta.accept(visitor);
        
       
    }//end markChangedResources
    
}//end PushChangedSelectedAction
