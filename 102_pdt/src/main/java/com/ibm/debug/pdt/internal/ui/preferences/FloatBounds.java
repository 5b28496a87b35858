package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.InvalidRangeSyntaxException;

import org.eclipse.core.runtime.Assert;

/**
 * Represents a range of floats.
 * 
 */
public class FloatBounds extends AbstractNumericBounds {
    
    /**
     * Create a <tt>FloatBounds</tt> to respresent the desired range
     * @param range the range of values to represent.  A single value 
     * indicates a range equal to that of the value.  Range syntax is 
     * that of a standard closed or open interval with a comma to seperate
     * the bounds.  <code>[1.0,100.0]</code> represents a set of values
     * between <code>1.0</code> and <code>100.0</code> inclusive. <code>
     * (12.0,22.0)</code> represents a set of values between <code>
     * 12.0</code> and <code>22.0</code> exclusive.  <code>[3.0,2.0)
     * </code> represents all values between <code>2.0</code> and <code>
     * 3.0</code> exclusive of <code>2.0</code> inclusive of <code>3.0
     * </code>.  Likewise <code>(45.0,0.0]</code> represent al values 
     * between <code>0.0</code> and <code>45.0</code> exclusive of 
     * <code>45.0</code> inclusive of <code>0.0</code>.  Values to the 
     * left of the comma present the minimum of the range of values.
     * 
     * @throws InvalidRangeSyntaxException thrown if the range specified 
     * does not use valid interval notation or contain Floats as bounds.
     */
    public FloatBounds(String range) throws InvalidRangeSyntaxException {
        // Let the super deal with the range
        super(range);
    }
    
    /**
     * Create a <tt>FloatBounds</tt> to respresent infinite range.
     */
    public FloatBounds() {
        // Let the super deal with the range
        super();
    }
    
    /**
     * Mixing types, such as Integer with Float, fails the assertion before any cast. A null
     * argument throws NullPointerException.
     */
    @Override
    protected int compare(Number num1, Number num2) {
        // Ensure that there will be no errors.
        Assert.isTrue((num1 == null || num2 == null) || (num1 instanceof Float && num2 instanceof Float));
        if (num1 == null || num2 == null) {
            throw new NullPointerException();
        }
        
        // Float.compareTo puts -0.0 below 0.0 and NaN above every value, so "[0.0,1.0]" rejects
        // -0.0 and "[0.0,Infinity]" rejects NaN.
        return ((Float)num1).compareTo ((Float)num2);
    }

    /**
     * Parse a string and return the internal representation of the
     * number within the string as a Java Float object wrapper.
     *  
     * @param string the string to parse as a Float
     * @return the float after the string is parsed.
     * @throws NumberFormatException if the string doesn't represent a 
     * valid float.
     */
    @Override
    protected Number parseNumber(String string) throws NumberFormatException {
        // Float.valueOf trims whitespace and accepts forms like "1.5f", "NaN" and "Infinity". It
        // rejects "unbounded" with NumberFormatException.
        return Float.valueOf(string);
    }
}
