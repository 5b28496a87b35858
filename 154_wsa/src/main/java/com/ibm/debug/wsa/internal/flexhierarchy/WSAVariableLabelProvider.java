package com.ibm.debug.wsa.internal.flexhierarchy;

import com.ibm.debug.wsa.internal.core.WSAJspValue;
import com.ibm.debug.wsa.internal.logical.structure.jsp.JSPValue;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.model.elements.VariableLabelProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * This class is used as custom label provider for Eclipse Variable views. It only overrides {@link VariableLabelProvider#getValueText}
 * to retrieve value text for JSPValue and Java values. It uses standard {@link VariableLabelProvider} for all other elements
 */
@SuppressWarnings("restriction")
public class WSAVariableLabelProvider extends VariableLabelProvider
{
    protected String getValueText(IVariable variable, IValue value,
        IPresentationContext context) throws CoreException
    {
        // A WSAJspValue is unwrapped first; when no Java value is found, the inherited text is
        // built from the original, still-wrapped value.
        IValue subValue = value;
        if (value instanceof WSAJspValue) 
        {
            subValue = ((WSAJspValue)value).getSubValue();
        } 
        
        IJavaValue javaValue = null;
        if ( subValue instanceof JSPValue)
        {
            // A JSP value is shown through its underlying Java value.
            javaValue = ((JSPValue)subValue).getJavaValue();
        } else if ( subValue instanceof IJavaValue)
        {
            javaValue = (IJavaValue)subValue;
        }
    
        if ( javaValue != null )
        {
            return getJavaValueText(javaValue);
        }
        
        return super.getValueText(variable, value, context);
    }
    
    /**
     * Returns text representation for {@link IJavaValue}
     * 
     * @param value the Java value
     * @return the type name (for objects other than strings) followed by the value string
     * @throws CoreException if the value details can't be retrieved
     */
    private String getJavaValueText( IJavaValue value) throws CoreException
    {
        String refTypeName = value.getReferenceTypeName();
        String valueString = value.getValueString();

        // Strings are quoted and shown without a type name.
        boolean isString = refTypeName.equals("java.lang.String"); //$NON-NLS-1$
        IJavaType type = value.getJavaType();
        String signature = null;
        if (type != null)
            signature = type.getSignature();
        // With no Java type the signature stays null, the value counts as a primitive, and no type
        // name is shown.
        boolean isObject = isObjectValue(signature);
        
        StringBuffer buffer = new StringBuffer();

        /* if the value is an object (not a java primitive) show the type name */
        if (isObject && !isString && (refTypeName.length() > 0)) {
            buffer.append(refTypeName);
            buffer.append(' ');
        }    
        
        // An empty value string prints nothing for non-strings, but an empty String still prints
        // as two quotes.
        if (valueString != null && (isString || valueString.length() > 0 )) {
            if (isString)
                buffer.append('"');

            // char values (signature "C") are appended unescaped; all other values go through
            // escapeSpecialChars.
            if ("C".equals(signature)) { //$NON-NLS-1$
                buffer.append(valueString);
            } else {
                buffer.append(escapeSpecialChars(valueString));
            }

            if (isString)
                buffer.append('"');
        }

        return buffer.toString();
    }
    
    /**
     * Returns true if the value belongs to a object (non-primitive) type
     * 
     * @param signature a type signature
     * @return <code>true</code> if the value belongs to an object
     */
    private boolean isObjectValue(String signature) {
        if (signature == null) {
            return false;
        }
        // An empty signature keeps the blank, which matches no case below and gives false.
        char sigChar = ' ';
        if (signature.length() > 0) {
            sigChar = signature.charAt(0);
            // arrays are objects
            if (sigChar == '[') {
                return true;
            }
        }
        // Signatures starting with 'L' or 'Q' name class types and, like '[' arrays, count as
        // objects.
        switch (sigChar) {
            case 'L':
            case 'Q':
                return true;
        }
        return false;
    }

}
