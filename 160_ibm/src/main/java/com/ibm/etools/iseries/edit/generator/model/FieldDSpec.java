package com.ibm.etools.iseries.edit.generator.model;

/**
 * A D-spec entry that pairs a field type with its D-spec keywords. Both stay null until their
 * setters are called.
 */
public class FieldDSpec extends RPGDSpec {

  /** {@value} */
  public static final String copyright = "(c) Copyright IBM Corporation 2002, 2003.";
  private RPGFieldType field;
  private RPGDSpecKeywords keyword;

  /**
  * Gets the field
  * @return Returns a RPGFieldType
  */
  public RPGFieldType getField() {
    return field;
  }

  /**
  * @return RPGDSpecKeywords
  */
  public RPGDSpecKeywords getKeyword() {
    return keyword;
  }

  /**
  * Sets the field
  * @param field The field to set
  */
  public void setField(RPGFieldType field) {
    this.field = field;
  }

  /**
  * @param keyword
  */
  public void setKeyword(RPGDSpecKeywords keyword) {
    this.keyword = keyword;
  }

}
