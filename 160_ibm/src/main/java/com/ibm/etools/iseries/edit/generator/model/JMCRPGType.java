package com.ibm.etools.iseries.edit.generator.model;

import com.ibm.etools.iseries.edit.wizards.RPGWizardUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * One RPG choice for a Java type: its display name, RPG type char, allowed length range, and
 * whether VARYING is emitted. Only the constructors set these fields.
 */
public class JMCRPGType {

  // The display name to present to end-user prompt.
  private String displayName;

  // Min and Max lengths
  private int minLength;
  private int maxLength;

  // Valid RPG type char
  private char rpgType;

  // true if this varying attribut must be specified (VARYING on DCL-SUBF, D Specs)
  private boolean isVarying;


  /**
   * Constructs a new Type
   */
  public JMCRPGType(String name, char rpgTypeChar, int lengthMin, int lengthMax, boolean varyingVal, JMCRPGType componentType) {

    // The componentType argument is accepted but never stored.
    displayName = name;
    rpgType = rpgTypeChar;
    minLength = lengthMin;
    maxLength = lengthMax;
    isVarying  = varyingVal;
    return;
  }

  public JMCRPGType(String name, char rpgTypeChar, int lengthMin, int lengthMax, boolean varyingVal) {
    this(name, rpgTypeChar, lengthMin, lengthMax, varyingVal, null);
  }

  public JMCRPGType(String name, char rpgTypeChar, int lengthMin, int lengthMax) {
    this(name, rpgTypeChar, lengthMin, lengthMax, false);
  }

  public String getDisplayName() {
    return displayName;
  }

  public String genRPGTypeCode(int length, Class component) {

    boolean isArrayType = isRPGArrayType();


    if (isArrayType) {

      // A nested array with the equivalence type (rpgType ' ') uses the first RPG type of its
      // inner component, at that type's maximum length.
      if (component != null && component.isArray() && rpgType == ' '){
        JMCRPGType companionType = JMCRPGTypeManager.getInstance().getRPGTypes(component.getComponentType())[0];
        return companionType.genRPGTypeCode(companionType.getMaxLength(), component.getComponentType());
      }

      // All other array types produce a fixed code: "1" right-aligned in seven columns, the type
      // char, then two blanks. For 'A' this gives "      1A  ".
      StringBuffer diminutiveArray = new StringBuffer("      1");
      diminutiveArray.append(rpgType).append("  ");
      return diminutiveArray.toString();
    }
    else
    {
      //
      // Construct the length component
      //

      StringBuffer codeBuff = getLengthSB(length, false);

      //
      // Construct rest of code
      //

      codeBuff.append(rpgType).append(' ');

      // Integers get zero decimal positions. Every other type leaves the decimals blank.
      if (rpgType == 'I')
        codeBuff.append("0 ");
      else
        codeBuff.append("  ");

      //
      // Pad with leading spaces...
      //
      int blankSpaceBuffLength = 10 - codeBuff.length();

      // The loop runs blankSpaceBuffLength + 1 times. For int, "10I 0 " has 6 chars, gets 5
      // blanks, and becomes "     10I 0 " (11 chars).
      for (int i = 0; i <= blankSpaceBuffLength; i++)
        codeBuff.insert(0, ' ');

      return codeBuff.toString();
    }
  }

  public List<String> genKeywords(int length, Class component, boolean isFree) {

    boolean isArrayType = isRPGArrayType();
    boolean isObjectType = isRPGObjectType();

    List<String> returnString = new Vector<String>();

    if (isObjectType) {
      // Can use OBJECT or CLASS to build correct string
      StringBuffer kwd =  isFree ? new StringBuffer("OBJECT(*JAVA : \'") : new StringBuffer("CLASS(*JAVA : \'");

      // A null component produces the literal text null as the class name.
      if (component != null)
        kwd.append(component.getName());
      else
        kwd.append("null");
      kwd.append("\' )");

      returnString.add(0, kwd.toString());
    }
    else {
      if (isArrayType) {

        // component must be a non-null array class here. A null component throws
        // NullPointerException.
        Class javaComponent =  component.getComponentType();
        JMCRPGType[] rpgComponent = JMCRPGTypeManager.getInstance().getRPGTypes(javaComponent);
        // Index 0 is the default. A component type with the same type char replaces it.
        JMCRPGType rpgComponentType = rpgComponent[0];

        for(int i = 0; i < rpgComponent.length; i++){
          if (rpgComponent[i].rpgType == rpgType){
            rpgComponentType = rpgComponent[i];
            break;
          }
        }

        // Generate the keywords for the component array of this type
        Collection<String> componentKwds = rpgComponentType.genKeywords(rpgComponentType.getMaxLength(), javaComponent, isFree);

        // Take the first DIM only; we only need 1 DIM
        Iterator<String> iter = componentKwds.iterator();
        // Only the first DIM from the component's keywords is kept. OBJECT keywords are moved to
        // the front.
        boolean foundDim = false;
        while (iter.hasNext()) {
          String kwd = iter.next();
          if (kwd.length() >= 3 &&  kwd.substring(0,3).equals("DIM")){
            if(!foundDim)
              foundDim = true;
            else
              continue;
          }
          if (kwd.length() >= 6 && kwd.substring(0,6).equals("OBJECT"))
            returnString.add(0, kwd);
          else
            returnString.add(kwd);
        }

        // This array's own DIM comes last. A length outside min..max throws NumberFormatException
        // from getLengthSB.
        StringBuffer arrayKwd = new StringBuffer ("DIM(");
        arrayKwd.append(getLengthSB(length, true)).append(")");

        returnString.add(arrayKwd.toString());

        return returnString;
      }
      else { // RPG Scalar type
        if(isFree)
          returnString.add(RPGWizardUtil.genJavaPrimitiveToRpgSpec(rpgType, isVarying, length));
        else {
          /*If I specifed a length that is greater than the MAX we must use the 'LEN' keyword for all RPG scalar
           *types execpt Object and indicators
           */
          if (length >= 9999999 && !isFixedLength()) {
            // In fixed form, a length of 9999999 or more is left blank in the code (see getLengthSB), so
            // it has to be given with LEN here.
            StringBuffer lenBuff = new StringBuffer("LEN(");
            lenBuff.append(length);
            lenBuff.append(")");
            returnString.add(lenBuff.toString());
          }
          // Note only char types have VARYING allowed
          if (isVarying)
            returnString.add("VARYING");
        }
      }
    }
    return returnString;
  }

  /**
   * @return Returns the minLength.
   */
  public int getMinLength() {
    return minLength;
  }
  /**
   * @return Returns the maxLength.
   */
  public int getMaxLength() {
    return maxLength;
  }

  public boolean isLengthChangable() {
    if (getMinLength() != getMaxLength())
      return true;
    else
      return false;
  }

  public boolean isFixedLength() {
    // True only when both min and max are 0, as for indicator, date, time, timestamp, object and
    // void.
    if (getMinLength() == getMaxLength() && getMaxLength() == 0)
      return true;
    else
      return false;
  }

  public boolean isRPGObjectType() {
    return JMCRPGTypeManager.getInstance().isRPGObject(this);
  }

  public boolean isRPGArrayType() {
    return JMCRPGTypeManager.getInstance().isRPGArray(this);
  }

  /**
    * CONST is used wherever the VALUE keyword cannot be used,
    * i.e. for non-primitive types.
    */
  public static boolean canAddCONSTKeyword(Class componentType) {
    return !canAddVALUEKeyword(componentType);
  }

  // objects and arrays will not get a value keyword. Scalar and primitive will.
  public static boolean canAddVALUEKeyword(Class componentType) {
    // Null is treated like a primitive, so canAddCONSTKeyword returns false for it.
    if (componentType == null || componentType.isPrimitive())
      return true;
    else
      return false;
  }

  /**
   * For a changeable type, length must lie in min..max or NumberFormatException is thrown. In a
   * code (isCodeDotKeyword false), a length of 9999999 or more becomes one blank. A fixed type
   * uses max, or one blank when max is 0 or at least 9999999.
   */
  private StringBuffer getLengthSB(int length, boolean isCodeDotKeyword) {

    StringBuffer codeBuff = new StringBuffer();
    //
    // Construct the length component
    //
    if (isLengthChangable())
    {
      if (length >= getMinLength() && length <= getMaxLength())
      {
        if (!isCodeDotKeyword && length >= 9999999)
          codeBuff.append(' ');
        else
          codeBuff.append(length);
      }
      else
        throw new NumberFormatException("Number entered as rpg code length is not valid: " + length);
    }
    else
    {
      // Not changeable, just use max, unless max is not less than 9999999 in
      // which case we simply add a space. Not done for Object or Indicator
      if (getMaxLength() != 0) {
        if (getMaxLength() < 9999999)
          codeBuff.append(getMaxLength());
        else
          codeBuff.append(' ');
      }
      else
        codeBuff.append(' ');
    }
    return codeBuff;
  }

  // OPTIONS(*VARSIZE) may be added for arrays, or for character and UCS-2
  // types, when the given length is the maximum length of this type.
  public boolean canAddOPTIONSVARSIZEKeyword(int length) {

    if (length == getMaxLength() &&  (isRPGArrayType() || (!isRPGObjectType() && (rpgType == 'C' || rpgType == 'A'))))
      return true;
    return false;
  }



  /**
   * Useful to use when debuggin or striong together
   * interface defs from JMC
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {

    StringBuffer buf = new StringBuffer(100);

    buf.append("JMCRPGType: \'").append(displayName).append("\' max-length=").append(maxLength).append(" min-length=").append(minLength);
    buf.append(" varying=").append(isVarying).append(" RPG-type=\'").append(rpgType).append("\'");

    return buf.toString();
  }

}
