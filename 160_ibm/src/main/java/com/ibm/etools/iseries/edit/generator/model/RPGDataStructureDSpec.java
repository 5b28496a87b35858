package com.ibm.etools.iseries.edit.generator.model;

import java.util.Vector;

/**
 * A data structure D-spec model: its type (none, program status or data area), its length (0 when
 * not given), its keywords and its subfields (FieldDSpec entries, in order).
 */
public class RPGDataStructureDSpec extends RPGDSpec {

  /** Data structure types. */
  public static final int DSTYPE_NONE = 0;
  public static final int DSTYPE_PSDS = 1;
  public static final int DSTYPE_DADS = 2;

  private int dsType = DSTYPE_NONE;
  private int dsLength;
  private RPGDSpecDSKeywords keywords;
  private Vector subfields = new Vector();

  public RPGDataStructureDSpec() {
    super();
  }

  public RPGDataStructureDSpec(String name) {
    super(name);
  }

  public int getDsType() {
    return dsType;
  }

  public void setDsType(int dsType) {
    this.dsType = dsType;
  }

  public int getDsLength() {
    return dsLength;
  }

  public void setDsLength(int dsLength) {
    this.dsLength = dsLength;
  }

  public RPGDSpecDSKeywords getKeywords() {
    return keywords;
  }

  public void setKeywords(RPGDSpecDSKeywords keywords) {
    this.keywords = keywords;
  }

  /**
  * @return the subfields (FieldDSpec), never null
  */
  public Vector getSubfields() {
    return subfields;
  }

  public void setSubfields(Vector subfields) {
    this.subfields = (subfields == null) ? new Vector() : subfields;
  }
}
