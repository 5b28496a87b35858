package com.ibm.etools.iseries.edit.generator.model;

import java.util.Vector;

public class RPGCommon {

  protected String fieldName;
  protected String purpose;

  /**
  * Constructor RPGCommon.
  */
  public RPGCommon() {
    super();
  }

  /**
  * Constructor RPGCommon.
  */
  public RPGCommon(String name) {
    super();
    fieldName = name;
  }

  /**
  * Returns the name.
  * @return String
  */
  public String getName() {
    return fieldName;
  }

  /**
  * Returns the purpose.
  * @return String
  */
  public String getPurpose() {
    return purpose;
  }

  /**
  * Sets the name.
  * @param name The name to set
  */
  public void setFieldName(String name) {
    // A null name is stored as an empty string, so isValid returns true after any call to this
    // setter.
    if (name == null)
      this.fieldName = ""; //$NON-NLS-1$
    else
      this.fieldName = name;
  }

  /**
  * Sets the purpose.
  * @param purpose The purpose to set
  */
  public void setPurpose(String purpose) {
    this.purpose = purpose;
  }

  /**
  * @return boolean
  */
  public boolean isValid() {
    // Valid only when a name is set. The no-argument constructor leaves the name null.
    if (fieldName != null)
      return true;
    return false;
  }

  /**
  * @return Vector
  */
  public Vector getMessages() {
    // Always returns null rather than an empty Vector, so callers must check for null.
    return null;
  }

}
