/*
 * Holds a description and an RPG field type for a procedure's return value; getTypeChar reads the
 * type character from that field type when one is set.
 */
package com.ibm.etools.iseries.edit.generator.model;

public class ProcedureReturnAttribute {

  /** {@value} */
  public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";
  private String _description;
  private RPGFieldType _fieldType;
  
  public ProcedureReturnAttribute(){}
  
  public ProcedureReturnAttribute(RPGFieldType type){
  	_fieldType= type;
  }
  public String getDescription() {
    return _description;
  }
  public RPGFieldType getFieldType() {
    return _fieldType;
  }
  public char getTypeChar(){
  	// With no field type set, a blank character is returned instead of calling through a null
  	// reference.
  	if (_fieldType == null)
  		return ' ';
    return _fieldType.getTypeChar();
  }
  public void setDescription(String description) {
    _description = description;
  }
  public void setFieldType(RPGFieldType type) {
    _fieldType = type;
  }
}
