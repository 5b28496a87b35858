package com.ibm.etools.iseries.edit.generator.model;

/**
 * The common D-spec model. It adds type, code location, constant and length to the name and
 * purpose from RPGCommon.
 */
public class RPGDSpec extends RPGCommon {

  /** {@value} */
  public static final String copyright = "(c) Copyright IBM Corporation 2002, 2003.";
  /**
   * type and codeLoc start at 0. Nothing here limits their values.
   */
  private int type;
  private int codeLoc;
  private String constant;
  /**
   * The length is kept as text, not parsed or checked, and stays null until it is set.
   */
  private String length;

  /**
  * Constructor RPGDSpec.
  */
  public RPGDSpec( ) {
    super();
  }

  /**
  * Constructor RPGDSpec.
  */
  public RPGDSpec(String name) {
    super(name);
  }

  /**
  * Returns the constant.
  * @return String
  */
  public String getConstant() {
    return constant;
  }

  /**
  * Returns the type.
  * @return int
  */
  public int getType() {
    return type;
  }

  /**
  * Sets the constant.
  * @param constant The constant to set
  */
  public void setConstant(String constant) {
    this.constant = constant;
  }

  /**
  * Sets the type.
  * @param type The type to set
  */
  public void setType(int type) {
    this.type = type;
  }

  /**
  * Returns the codeLoc.
  * @return int
  */
  public int getCodeLoc() {
    return codeLoc;
  }

  /**
  * Sets the codeLoc.
  * @param codeLoc The codeLoc to set
  */
  public void setCodeLoc(int codeLoc) {
    this.codeLoc = codeLoc;
  }

      /**
   * Sets the length (as a string)
   * @param length The length to set
   */
  public void setLength(String length){
    this.length = length;
  }
    /**
   * Gets the length attribute
   */
  public String getLength(){
    return length;
  }
}
