package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.IValueBounds;
import com.ibm.debug.internal.pdt.preferences.InvalidRangeSyntaxException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Assert;

/*******************************************************************************
 * Represents a numerical range of values. The values may be either Integer or
 * Float objects. The range is specified using standard interval notation. For
 * example the range [0,1] specifies all the values between 0 and 1 inclusive
 * whereas the range (0,1) specifies all values excluding the end points 0 and 1.
 * (e.g. 0.25, 0.5, 0.75)
 *
 */
public abstract class AbstractNumericBounds implements IValueBounds {
    // Separator between numerical values in a range. 
    private static final String RANGE_SEPARATOR = ",";                      //$NON-NLS-1$
    // Range syntax for unbounded ranges (-/+∞)
    private static final String UNBOUNDED = "unbounded";                    //$NON-NLS-1$
    // Range separator syntax for exclusive ranges
    private static final String UPPER_EXCLUSIVE = ")";                      //$NON-NLS-1$
    // Range separator syntax for exclusive ranges
    private static final String LOWER_EXCLUSIVE = "(";                      //$NON-NLS-1$
    // Range separator syntax for inclusive ranges
    private static final String UPPER_INCLUSIVE = "]";                      //$NON-NLS-1$
    // Range separator syntax for inclusive ranges
    private static final String LOWER_INCLUSIVE = "[";                      //$NON-NLS-1$
    // Regular expression for parsing range strings.                        Syntax         [  lo  ,  hi  ]       or          (   lo  ,  hi  )
    private static final String RANGE_REGEX = "([\\[\\(])(.+)\\" + RANGE_SEPARATOR + "(.+)([\\]\\)])";  //$NON-NLS-1$  //$NON-NLS-2$
    
    // The minimum end range is null for unbounded
    protected Number minRange = null;
    // Whether or not minRange is included in the bounds
    protected boolean minInclusive = true;
    // The maximum end range is null for unbounded
    protected Number maxRange = null;
    // Whether or not maxRange is included in the bounds
    protected boolean maxInclusive = true;
    
    
    /**
     * Create a <tt>NumericBounds</tt> to respresent the desired range
     * @param range the range of values to represent.  A single value 
     * indicates a range equal to that of the value.  Range syntax is that 
     * of a standard closed or open interval with a comma to seperate the 
     * bounds.  <code>[1,100]</code> represents a set of values between 
     * <code>1</code> and <code>100</code> inclusive. <code>(12,22)</code>
     * represents a set of values between <code>12</code> and 
     * <code>22</code> exclusive.  <code>[3,2)</code> represents all 
     * values between <code>2</code> and <code>3</code> exclusive of 
     * <code>2</code> inclusive of <code>3</code>.  Likewise <code>(45,0]
     * </code> represent al values between <code>0</code> and 
     * <code>45</code> exclusive of <code>45</code> inclusive of <code>0
     * </code>.  Values to the left of the comma present the minimum
     * of the range of values.
     * @throws InvalidRangeSyntaxException thrown if the range string 
     * could not be parsed. 
     */
    public AbstractNumericBounds(String range) throws InvalidRangeSyntaxException {
        // Parsing happens at construction, so a bad range string makes construction fail.
        setBounds(range);
    }
    
    /**
     * Both limits stay null and inclusive, so every number is in bounds and toString gives
     * "[unbounded,unbounded]".
     */
    public AbstractNumericBounds() {
    }
    
    /**
     * Set the range of this instance.  
     * 
     * @param range the range of values to represent.  A single value 
     * indicates a range equal to that of the value.  Range syntax is that 
     * of a standard closed or open interval with a comma to seperate the 
     * bounds.  <code>[1,100]</code> represents a set of values between 
     * <code>1</code> and <code>100</code> inclusive. <code>(12,22)</code>
     * represents a set of values between <code>12</code> and 
     * <code>22</code> exclusive.  <code>[3,2)</code> represents all 
     * values between <code>2</code> and <code>3</code> exclusive of 
     * <code>2</code> inclusive of <code>3</code>.  Likewise <code>(45,0]
     * </code> represent al values between <code>0</code> and 
     * <code>45</code> exclusive of <code>45</code> inclusive of <code>0
     * </code>.  Values to the left of the comma present the minimum
     * of the range of values.
     * @throws InvalidRangeSyntaxException thrown if the syntax for the 
     * specified range is incorrect.
     * 
     * 
     * @see com.ibm.debug.pdt.internal.ui.preferences.IValueBounds#setBounds(java.lang.String)
     */
    @Override
    public void setBounds(String range) throws InvalidRangeSyntaxException {
        // If string null or empty then set bounds to null
        if (range == null || (range = range.trim()).length() <= 0) {
            // A null or blank range clears both limits. The inclusive flags keep whatever values
            // they had.
            maxRange = null;
            minRange = null;
        } else {
            // Parse the range
            Matcher matcher = Pattern.compile(RANGE_REGEX).matcher(range);
            // Find out if value matches range syntax
            if (matcher.matches()) {
                // Should always find four groups
                Assert.isTrue(matcher.groupCount() == 4);
                // Any bracket other than "[" is "(", which makes the lower limit exclusive.
                minInclusive = matcher.group(1).equals(LOWER_INCLUSIVE);
                try {
                    // The first group is greedy, so the split happens at the last comma. "[1,2,3]"
                    // gives a start of "1,2", which fails here.
                    minRange = UNBOUNDED.equals(matcher.group(2).trim()) ? null : parseNumber(matcher.group(2));
                } catch (NumberFormatException e) {
                    throw new InvalidRangeSyntaxException("Illegal value specified for range start."); //$NON-NLS-1$
                }
                try {
                    maxRange = UNBOUNDED.equals(matcher.group(3).trim()) ? null : parseNumber(matcher.group(3));
                } catch (NumberFormatException e) {
                    throw new InvalidRangeSyntaxException("Illegal value specified for range end."); //$NON-NLS-1$
                }
                maxInclusive = matcher.group(4).equals(UPPER_INCLUSIVE);
                // If the min range is greater then switch the values.
                if (minRange != null && maxRange != null && compare(minRange, maxRange) > 0) {
                    // Swap maxRange and minRange
                    Number oldMinRange = minRange;
                    // Limits are re-sorted so that min <= max, and each bracket travels with its
                    // own number. "[3,2)" becomes min 2 exclusive and max 3 inclusive, i.e.
                    // "(2,3]".
                    minRange = maxRange;
                    maxRange = oldMinRange;
                    // Keep the max inclusive and min inclusive in sync
                    boolean oldMinInclusive = minInclusive;
                    // Swap the flags along with the values, or the brackets would attach to the
                    // wrong ends.
                    minInclusive = maxInclusive;
                    maxInclusive = oldMinInclusive;
                }
            }
            else {
                // It must be a discreet number such as 23 then set the bounds
                // so that this number is inclusive
                minInclusive = true;
                try {
                    // Any text without the bracket form lands here. "23" gives [23,23], while
                    // "1,2" without brackets fails to parse and throws.
                    minRange = parseNumber(range);
                } catch (NumberFormatException e) {
                    throw new InvalidRangeSyntaxException("Illegal value specified for range."); //$NON-NLS-1$
                }
                // Both limits refer to the same Number object.
                maxRange = minRange;
                maxInclusive = true; 
            }
        }
    }
        
    /**
     * Parse a string and return the internal representation of the
     * number within the string as a Java Integer object wrapper or
     * Float object wrapper.
     * 
     * @param string the string to parse
     * @return the integer or float after the string is parsed.
     * @throws NumberFormatException if the string doesn't represent a 
     * valid value for this class.
     */
    protected abstract Number parseNumber(String string) throws NumberFormatException;
    
    /**
     * Compare two numbers.
     * 
     * @param num1 the first number to compare, it may not be null and it is 
     * assumed to be of the same type as num2 (i.e. Both Integer or both Float).  
     * If the types differ then an assertion is thrown.
     * @param num2 the second number to compare, it may not be null and it is 
     * assumed to be of the same type as num1 (i.e. Both Integer or both Float).  
     * If the types differ then an assertion is thrown.
     * @return &lt;0 if num1 &lt; num2, &gt;0 if num1 &gt; num2, and 0 if num1 = num2.
     * @throws NullPointerException if either num1 or num2 is null
     */
    protected abstract int compare(Number num1, Number num2);
    
    /* 
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IValueBounds#inBounds(java.lang.String)
     */
    @Override
    public boolean inBounds(String value) {
        Number number;
        try {
            // Text that does not parse counts as out of bounds rather than raising an error.
            number = parseNumber(value);
        } catch (NumberFormatException e) {
            return false;
        }
        return inBounds(number);        
    }
    
    /**
     * Indicates if a specified number falls within or on the current bounds
     * of this instance.
     * 
     * @param number the number to test
     * @return true if number is within the current bounds, false if not or
     * if number is null.
     */
    protected boolean inBounds(Number number) {
        if (number == null) {
            return false;
        }
        // A null limit leaves that side open. With "(0,1]", 0 fails the min test and 1 passes the
        // max test.
        boolean testMin = minRange == null ||
            (minInclusive ? this.compare(minRange, number) <= 0 : this.compare(minRange, number) < 0 ); 
        boolean testMax = maxRange == null || 
            (maxInclusive ? this.compare(maxRange, number) >= 0 : this.compare(maxRange, number) > 0 );
        if (testMin && testMax) {
            // Yep its in bounds
            return true;
        }
        else {
            // Out of bounds
            return false;
        }
    }
    
    public Number getUpperLimit() {
        return maxRange;
    }
    
    public Number getLowerLimit() {
        return minRange;
    }
    
    public boolean isUpperLimitInclusive() {
        return maxInclusive;
    }
    
    public boolean isLowerLimitInclusive() {
        return minInclusive;
    }
    
    public void setUpperLimitInclusive(boolean inclusive) {
        this.maxInclusive = inclusive;
    }
    
    /**
     * Unlike setBounds, the setters do not re-sort. A lower limit above the upper one makes every
     * number fail inBounds.
     */
    public void setUpperLimit(Number value) {
        this.maxRange = value;
    }
    
    public void setLowerLimitInclusive(boolean inclusive) {
        this.minInclusive = inclusive;
    }
    
    public void setLowerLimit(Number value) {
        this.minRange = value;
    }
    
    /*
     * Returns the bounds in interval notation, e.g. [0,unbounded]
     */
    @Override
    public String toString() {
        // Produces the same notation that setBounds parses, e.g. "(2.0,3.0]". An open side is
        // written as "unbounded".
        return new StringBuilder(minInclusive ? LOWER_INCLUSIVE : LOWER_EXCLUSIVE).append(
                minRange == null ? UNBOUNDED : minRange.toString()).append(RANGE_SEPARATOR).append(
                        maxRange == null ? UNBOUNDED : maxRange.toString()).append(
                                maxInclusive ? UPPER_INCLUSIVE : UPPER_EXCLUSIVE).toString();                                
    }
}
