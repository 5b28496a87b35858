package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.SCADebugPlugin;
import com.ibm.debug.sca.internal.parser.SCAComponent;
import com.ibm.debug.sca.internal.parser.SCAComposite;
import com.ibm.debug.sca.internal.parser.SCACompositeReference;
import com.ibm.debug.sca.internal.parser.SCAElement;
import com.ibm.debug.wsa.internal.core.IStackFrameSnapshot;
import com.ibm.debug.wsa.internal.core.WSAThread;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.debug.core.IJavaVariable;

/**
 * Stack Frame for SCA Java components.
 */
public class SCAJavaStackFrame extends SCAStackFrame {

	/**
	 * Java view of the sub frame, taken through its adapter in initialize.
	 */
	private IJavaStackFrame fJavaFrame;
	private String fJavaTypeName;	
	/**
	 * Starts dirty so the first getVariables call builds the list.
	 */
	private boolean fIsDirty = true;
	private IVariable[] fVariables = null;
	private SCAComponent fComponent;
	private SCAContextVariable fContextVariable = null;
	
	
	/**************************************************************************
	 *  Inner class of SCAJavaStackFrameSnapshot
	 */
	public class SCAJavaStackFrameSnapshot extends SCAStackFrameSnapshot {
		protected String fClassName;
		protected String fMethodName;
		protected String fMethodSignature;
		protected int fLineNumber;
		
		/**
		 * Snapshot data for a Java stack frame
		 */
		public SCAJavaStackFrameSnapshot(String className, String methodName, String methodSignature, int lineNumber, boolean isFiltered) {
			super(isFiltered);
			fClassName = className;
			fMethodName = methodName;
			fMethodSignature = methodSignature;
			fLineNumber = lineNumber;
		}
	}
	
	
    /**
     * Constructor
     *
     * @param wsaThread 
     * 		WSA thread
     */
    public SCAJavaStackFrame(WSAThread wsaThread) {
	    super(wsaThread);
    }

    
    /**
     * Return a snapshot of the class, method and line data of this frame.
     */
	public IStackFrameSnapshot getStackFrameSnapshot() {
		try {
			// The snapshot records declaring type, method, signature and line, and is never marked
			// as filtered here. Returns null when the frame cannot be read.
			return new SCAJavaStackFrameSnapshot(fJavaFrame.getDeclaringTypeName(), fJavaFrame.getMethodName(), fJavaFrame.getSignature(), 
					fJavaFrame.getLineNumber(), false);
		} catch (DebugException e) {
			return null;
		}
	}
	
    /**
     * Return true if this stack frame's class and method data is equal to the 
     * data contained in the given snapshot
     */
    public boolean isEqual(IStackFrameSnapshot snapshot) {
    	// Snapshots of other frame kinds never match.
    	if (! (snapshot instanceof SCAJavaStackFrameSnapshot)) {
    		return false;
    	}
    	SCAJavaStackFrameSnapshot javaSnapshot = (SCAJavaStackFrameSnapshot) snapshot;
    	
		try {
			// All four values must match, so a change of line alone makes the frame unequal. Any
			// read failure also counts as not equal.
			if (!fJavaFrame.getDeclaringTypeName().equals(javaSnapshot.fClassName) ||
				!fJavaFrame.getMethodName().equals(javaSnapshot.fMethodName) ||
				!fJavaFrame.getSignature().equals(javaSnapshot.fMethodSignature) ||
				fJavaFrame.getLineNumber() != javaSnapshot.fLineNumber)
	    	
			{
				return false;
			}
		} catch (DebugException e) {
			return false;
		}
    	return true;
    }

	/**
	 * @see com.ibm.debug.sca.internal.model.SCAStackFrame#initialize(org.eclipse.debug.core.model.IStackFrame)
	 */
	public void initialize(IStackFrame subFrame) {
		// Component and context variable are discarded only when the sub frame changed;
		// initializing again with the same sub frame keeps them.
		if(subFrame != fSubFrame) {
			fComponent = null;
			fContextVariable = null;
		}
		super.initialize(subFrame);
		
		fJavaFrame = fSubFrame.getAdapter(IJavaStackFrame.class);
		
		// The type name is read through fJavaFrame, so it must be set before this call.
		initializeJavaTypeName();
		
		// Variables are rebuilt on the next request even when the sub frame is unchanged.
		fIsDirty = true;
	}
	
	/**
	 * Mark this frame as dirty.  A dirty frame's cached variables will be rebuilt when needed.
	 */
	public void setDirty(boolean isDirty) {
		fIsDirty = isDirty;
	}

	/**
	 * Return the "SCA Context" variable for this frame, creating it if needed.
	 */
	protected SCAContextVariable getSCAContextVariable() {
        
		// If SCA context variable has already been created, return it.
		if (fContextVariable != null) {
			return fContextVariable;
		}
		
		try {
			IJavaObject thisObject = fJavaFrame.getThis();
			// A frame with no receiver object gets no context variable.
			if (thisObject == null) {
				return null;
			}
			
			// Create the "SCA Context" variable
			SCAComponent component = getComponent();
			if (component != null) {
				fContextVariable = new SCAContextVariable(getDebugTarget(), component);
			} else {
				fContextVariable = new SCAContextVariable(getDebugTarget());
			}
			
			// Create the "SCA Context" value
			SCAContextValue contextValue = new SCAContextValue(getDebugTarget());
			fContextVariable.setValue(contextValue);

			// Parse and display the values of the 'this' java object.  These values are displayed
			// as children of the SCA Context variable
			handleThisVariable(thisObject, contextValue);
		} catch (DebugException e) {
			return null;
		}

		return fContextVariable;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getVariables()
	 */
	public IVariable[] getVariables() throws DebugException {
		
		// Cached variables exist and are not dirty.  Return the cached variables
		if (fIsDirty == false && fVariables != null) {
			return fVariables;
        }

		ArrayList<IVariable> scaVariables = new ArrayList<IVariable>();
        
        // Get all of the variables for this frame.  These variables will include
        // variables in the component implementation as well as the "this" Java object value.
 		IVariable[] variables = fSubFrame.getVariables();
 		
 		// Add the SCA Context variable - this creates the "SCA Context" variable and also adds
 		// child variables for each property and reference
 		SCAContextVariable contextVar = getSCAContextVariable();
 		// When present, the context variable is always the first entry.
 		if (contextVar != null) {
 			scaVariables.add(contextVar);
 		}

		// Add all of the other variables
 		for (int i = 0; i < variables.length; i++) {
 			IVariable var = variables[i];
 			
 			// Java variables are kept as they are; every other kind is wrapped in an SCAVariable.
 			if (var instanceof IJavaVariable) {
 				scaVariables.add(var);
 			} else {
 				scaVariables.add(new SCAVariable(var));
 			}
 		}
 		
 		// Cleared only after the whole list is built, so an exception from the sub frame leaves
 		// the frame dirty.
 		fIsDirty = false;
 		
		fVariables = scaVariables.toArray(new IVariable[scaVariables.size()]);
 		return fVariables;
	}
 	
 	/**
 	 * Populate the SCA Context variable with the top level properties and references of the 
 	 * component composite.
 	 */
 	private void handleThisVariable(IJavaObject thisObject, SCAContextValue contextValue) throws DebugException {

 		// Get the debugee classname and field variables for the java object passed to this scope
			IJavaType javaType = thisObject.getJavaType();
			String className = javaType.getName();
			IVariable[] fields = thisObject.getVariables();
			
			// Get the composite file for this SCA component
			SCAComposite composite = getComposite();
			// Without a composite no field can be classified, so the context value stays empty.
			if (composite == null) {
				return;
			}
 		
			for(int i = 0; i < fields.length; i++){
				IVariable field = fields[i];
				String fieldName = field.getName();
				// Properties are checked first, so a field matching both rules is shown only as a
				// property.
				if(SCAUtils.isProperty(composite, className, fieldName)) {
					// Add a property variable
					SCAVariable scaProperty = new SCAVariable(field, 1);
					scaProperty.setValue(field.getValue());
					scaProperty.setSupportsValueModification(Boolean.FALSE);
					contextValue.addChild(scaProperty);
				}
				else if(SCAUtils.isReference(composite, className, fieldName)) {
					// Add a reference variable
					
					
					// Get the target of the reference
					String referenceStr = SCAUtils.getReferenceValue(composite, className, fieldName);
					// A reference with no target value is left out entirely.
					if(referenceStr == null) {
						continue;
					}
					
					// Parse out the reference name
					// Note: reference strings looks like this - "<component name>" or "<component>/<service>"
					int slashIndex = referenceStr.indexOf('/');
					String targetName = referenceStr;
					// A slash at index 0 keeps the whole string as the target name. For
					// "Store/Catalog" the target is "Store" and the service is "Catalog".
					if(slashIndex > 0) {
						targetName = referenceStr.substring(0,slashIndex);
					} 
					
					SCAVariable scaReference = new SCAVariable(field, 2);

					SCAElement wiringTarget = getComposite().findWiringTargetByName(targetName, true);
					SCAComponentValue value = null;
					// When the target is neither a component nor a composite reference, the
					// variable is still added but without a value.
					if (wiringTarget instanceof SCAComponent)
					{				
						if (slashIndex > 0) {
							String serviceName = referenceStr.substring(slashIndex+1);
							value = new SCAComponentServiceValue(getDebugTarget(), (SCAComponent)wiringTarget, serviceName);
						} else {
							value = new SCAComponentValue(getDebugTarget(), (SCAComponent)wiringTarget);	
						}
						scaReference.setValue(value);
					} 
					else if(wiringTarget instanceof SCACompositeReference) {
						
						SCAReferenceValue referenceValue = new SCAReferenceValue(getDebugTarget(), (SCACompositeReference)wiringTarget);
						scaReference.setValue(referenceValue);
					}
					
					// Properties and references shown here are read-only.
					scaReference.setSupportsValueModification(Boolean.FALSE);
					contextValue.addChild(scaReference);
					}
		
				} 
	
			return;
	  	}
 	
	/**
	 * @see org.eclipse.debug.core.model.IDebugElement#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		// Callers asking for IJavaStackFrame get the underlying Java frame rather than this
		// wrapper.
		if (adapter == IJavaStackFrame.class) {
			return fJavaFrame;
		}
		return super.getAdapter(adapter);
	}
	
	/**
	 * @see com.ibm.debug.sca.internal.model.SCAStackFrame#findSCAProject()
	 */
	protected SCAProject findSCAProject() {
		// Without a type name no project lookup is attempted.
		if (fJavaTypeName != null) {
			SCADebugManager debugManager = SCADebugPlugin.getDefault().getDebugManager();
			
			IProject project = debugManager.getProjectForSCAJavaType(fJavaTypeName);
			if (project != null) {
				return SCAUtils.findSCAProject(project);
			}
		}
		return null;
	}
	
	/**
	 * Initialize java type name for this stack frame.
	 */
	private void initializeJavaTypeName() {
		try {
			IJavaObject thisObject = fJavaFrame.getThis();
			// With no receiver object the type name keeps its previous value.
			if (thisObject != null) {
				IJavaType thisType = thisObject.getJavaType();
				fJavaTypeName = thisType.getName();
			}
		} catch (DebugException de) {
			// Errors are logged rather than thrown, so initialization still completes.
			SCAUtils.logError(de);
		}
	}
	
	/**
	 * Return the composite for the SCA component.  If the SCA component belongs to 
	 * a contribution project then return the composite that contains the component and is 
	 * also deployable.
	 * 
	 * @return SCAComposite
	 *     Composite of the component
	 */
	public SCAComposite getComposite() {
		SCAProject scaProject = getSCAProject();
		if (scaProject != null) {
			SCAConfigFile configFile = scaProject.getConfigFile();
			if (configFile instanceof SCAContributionConfigFile) {
				SCAContributionConfigFile contributionConfigFile = (SCAContributionConfigFile)configFile;
				
				// Get the list of deployable composite files.  If none exist then get all of the
				// composite files.
				ArrayList<SCAComposite> composites = contributionConfigFile.getDeployableComposites();
				// Deployable composites take priority; all composites are searched only when none
				// is deployable.
				if (composites.size() == 0) {
					composites = contributionConfigFile.getComposites();
				}
				
				// Attempt to find a composite that contains a component implemented by this Java type
				for (int i = 0; i < composites.size(); i++) {
					SCAComposite composite = composites.get(i);
					// The first composite in list order containing a component for this type wins.
					if (composite.findComponentByJavaClassName(fJavaTypeName, true) != null) {
						return composite;
					}
				}
				
				// In a contribution project a failed search gives null; the top composite is not
				// used as a fallback.
				return null;
			} else if (configFile != null) {
				// Workspace project
				return configFile.getTopComposite();
			}
		}
		return null;
	}
	
	/**
	 * Return the component for this stack frame.
	 * 
	 * @return SCAComponent
	 */
	public SCAComponent getComponent() {
		if (fComponent != null) {
			return fComponent;
		}

		SCAProject scaProject = getSCAProject();
		if (scaProject != null) {
			// The result is not stored in fComponent, so the project is searched on every call.
			return scaProject.findComponentByJavaClassName(fJavaTypeName, true);
		}
		return null;
	}

	
}
