/*
 * Supplies labels, images and detail text for EMF logical-structure variables and values in the
 * debug views, and passes anything it does not format itself to a standard debug model
 * presentation built in the constructor. getText splits into getVariableText and getValueText. EMF
 * variables get a composed "type [index] name = value" label, wrapper variables are rendered by
 * the delegate from their inner variable, and error elements get a fixed failure message.
 * Attributes given to setAttribute are recorded where needed and always forwarded, so the delegate
 * formats values the same way. computeDetail unwraps EMF values to their Java value and reports
 * the delegate's result against the original value.
 */
package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IDebugModelPresentationExtension;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorInput;

/**
 * Implements <code>IDebugModelPresentation</code> for variables and values
 * produced from logical structures.
 */
public class EMFModelPresentation extends LabelProvider implements IDebugModelPresentation, IDebugModelPresentationExtension {
	
	/**
	 * The default presentation from DebugUITools; it does all Java-level formatting, images and
	 * details that this class does not produce itself.
	 */
	private IDebugModelPresentation fDelegatingModelPresentation;
	
	/**
	 * Mirrors the display-type-names attribute and is read only by getVariableText; it stays false
	 * until setAttribute sets it.
	 */
	private boolean fShowTypes = false;
	
	public EMFModelPresentation()
	{
		fDelegatingModelPresentation=DebugUITools.newDebugModelPresentation();
	}
	/**
	 * A null value is ignored entirely, so it neither resets fShowTypes nor reaches the delegate.
	 * The type-names attribute must carry a Boolean or the cast throws ClassCastException; every
	 * other non-null attribute goes to the delegate unchanged.
	 */
	public void setAttribute(String attribute, Object value) {
		if (value == null)
			return;
		if (attribute.equals("org.eclipse.debug.ui.displayVariableTypeNames")) { //$NON-NLS-1$
			fShowTypes = ((Boolean) value).booleanValue();
		}
		fDelegatingModelPresentation.setAttribute(attribute, value);
	}

	/**
	 * Only wrapper variables get an image, which the delegate supplies for the wrapped
	 * sub-variable; every other element gets null.
	 */
	public Image getImage(Object element) {
		if (element instanceof WrapperVariable) {
			IVariable variable = ((WrapperVariable)element).getSubVariable();
			return fDelegatingModelPresentation.getImage(variable);
		}
		return null;
	}

	/**
	 * Variables are tested before values, and any other element yields null.
	 */
	public String getText(Object element) {
		if (element instanceof IVariable) {
			IVariable variable = (IVariable) element;
			return getVariableText(variable);
		} else if (element instanceof IValue) {
			IValue value = (IValue)element;
			return getValueText(value);
		}
		return null;
	}
	
	/**
	 * For EMF variables, builds the label piece by piece; for example, with types shown, a
	 * feature-map entry at index 2 named "name" whose value text is "Foo" gives "typeName [2] name
	 * = Foo". Each part that throws or comes back null is logged and replaced by a localized
	 * placeholder, so a label is always produced.
	 */
	private String getVariableText(IVariable variable) {
		if (variable instanceof EMFAbstractVariable) {
			StringBuffer stringBuffer = new StringBuffer();
			
			if (fShowTypes) {
				String typeName = null;
				try {
					typeName = variable.getReferenceTypeName();
				} catch (DebugException e) {
					EMFUtils.logError(e);
				}
				if (typeName == null) {
					typeName = EMFMessages.emf_model_presentation_unknown_type;
				}

				stringBuffer.append(typeName);
				stringBuffer.append(" ");	//$NON-NLS-1$
			}
			
			// Only feature-map entries get the bracketed index prefix.
			if (variable instanceof FeatureMapEntryVariable) {
				stringBuffer.append("["); //$NON-NLS-1$
				stringBuffer.append(((FeatureMapEntryVariable)variable).getIndex());
				stringBuffer.append("] ");	//$NON-NLS-1$
			}
	        
			String name = null;
			try {
				name = variable.getName();
			} catch (DebugException e) {
				EMFUtils.logError(e);
			}
			if (name == null) {
				name = EMFMessages.emf_model_presentation_unknown_name;
			}
	        stringBuffer.append(name);
	
			String valueString = null;
	        try {
	            IValue value = variable.getValue();
	            if (value != null) {
	            	valueString = getValueText(value);
	            }
	        } catch (DebugException e) {
				EMFUtils.logError(e);
	 		}
	    	// An empty value text counts as unknown, just like null or a failed lookup.
	    	if (valueString == null || valueString.length() == 0) {
	    		valueString = EMFMessages.emf_model_presentation_unknown_value;
	    	}

	        stringBuffer.append(" = "); //$NON-NLS-1$
	        stringBuffer.append(valueString);
	
	        return stringBuffer.toString();
		
		} else if (variable instanceof WrapperVariable) {
			// Wrapper variables are rendered entirely by the delegate from their sub-variable,
			// with no type, index or name added here.
			IVariable subVariable = ((WrapperVariable)variable).getSubVariable();
			return fDelegatingModelPresentation.getText(subVariable);
		} else if (variable instanceof ErrorVariable) {
			// Error variables show the failure message in angle brackets, as "<message>".
			StringBuffer buf = new StringBuffer("<"); //$NON-NLS-1$
			buf.append(EMFMessages.emf_model_presentation_logical_structure_failed);
			buf.append(">"); //$NON-NLS-1$
			return buf.toString();
		}
		// Any other variable, including a plain Java one, gets null rather than a delegated label.
		return null;
	}
	
	/**
	 * A non-null feature value string wins outright. Otherwise an EMF value is swapped for its
	 * Java value before delegating, so the delegate never sees the EMF wrapper; non-EMF values go
	 * straight to the delegate.
	 */
	private String getValueText(IValue value) {
		if (value instanceof EMFValue) {
			String valueString = ((EMFValue)value).getFeatureValueString();
			if (valueString != null) {
				// If we have a feature value string, return that now
				return valueString;
			} else {
				value = ((EMFValue)value).getJavaValue();
			}
		} else if (value instanceof ErrorValue) {
			return EMFMessages.emf_model_presentation_logical_structure_failed;
		}
		return fDelegatingModelPresentation.getText(value);
	}

	/**
	 * An EMF value whose Java value is null, or any value that is neither EMF nor error, never
	 * reaches the listener.
	 */
	public void computeDetail(IValue value, IValueDetailListener listener) {
		if (value instanceof EMFValue) {
			IJavaValue javaValue = ((EMFValue)value).getJavaValue();
			if (javaValue != null) {
				fDelegatingModelPresentation.computeDetail(javaValue, new DelegatingDetailListener(value, listener));
			}
		} else if (value instanceof ErrorValue) {
			listener.detailComputed(value, EMFMessages.emf_model_presentation_logical_structure_failed_details);
		}
	}
	
	/**
	 * The delegate reports the detail for the unwrapped Java value; this listener re-reports it
	 * against the original EMF value, so the caller hears about the value it asked for.
	 */
	private class DelegatingDetailListener implements IValueDetailListener {

		private IValue fOrigValue;
		private IValueDetailListener fOrigListener;
		
		public DelegatingDetailListener(IValue origValue, IValueDetailListener origListener) {
			fOrigValue = origValue;
			fOrigListener = origListener;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.debug.ui.IValueDetailListener#detailComputed(org.eclipse.debug.core.model.IValue, java.lang.String)
		 */
		public void detailComputed(IValue value, String result) {
			fOrigListener.detailComputed(fOrigValue, result);
		}
		
	}

	/**
	 * No editor is offered for any element.
	 */
	public IEditorInput getEditorInput(Object element) {
		return null;
	}

	public String getEditorId(IEditorInput input, Object element) {
		return null;
	}
	
	/**
	 * Only wrapper variables can require the UI thread, and only when the delegate implements the
	 * extension interface; the answer is then the delegate's answer for the sub-variable.
	 */
	public boolean requiresUIThread(Object element) {
		if (element instanceof WrapperVariable && fDelegatingModelPresentation instanceof IDebugModelPresentationExtension) {
			IVariable variable = ((WrapperVariable)element).getSubVariable();
			return ((IDebugModelPresentationExtension)fDelegatingModelPresentation).requiresUIThread(variable);
		}
		return false;
	}
	
}
