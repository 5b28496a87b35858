package com.ibm.etools.iseries.edit.generator.model;

import com.ibm.etools.iseries.editor.IISeriesRPGWizardConstants;

/**
 * An INFDS D-spec model. It inherits the prefix and the qualified flag from PSDSpec and adds one
 * boolean per information section.
 */
public class INFDSpec extends PSDSpec
                      implements IISeriesRPGWizardConstants {

  /**
   * All flags start false and are independent of each other. Setting one never clears another, so
   * any combination can be selected.
   */
  protected boolean file;
  protected boolean open;
  protected boolean io;
  protected boolean db;
  protected boolean dspf;
  protected boolean icf;
  protected boolean prtf;
  protected boolean dspfatt;
  protected boolean icfatt;

  /**
   * Returns the db.
   * @return boolean
   */
  public boolean isDb() {
    return db;
  }

  /**
   * Returns the dspf.
   * @return boolean
   */
  public boolean isDspf() {
    return dspf;
  }

  /**
   * Returns the dspfatt.
   * @return boolean
   */
  public boolean isDspfatt() {
    return dspfatt;
  }

  /**
   * Returns the file.
   * @return boolean
   */
  public boolean isFile() {
    return file;
  }

  /**
   * Returns the icf.
   * @return boolean
   */
  public boolean isIcf() {
    return icf;
  }

  /**
   * Returns the icfatt.
   * @return boolean
   */
  public boolean isIcfatt() {
    return icfatt;
  }

  /**
   * Returns the io.
   * @return boolean
   */
  public boolean isIo() {
    return io;
  }

  /**
   * Returns the open.
   * @return boolean
   */
  public boolean isOpen() {
    return open;
  }

  /**
   * Returns the prtf.
   * @return boolean
   */
  public boolean isPrtf() {
    return prtf;
  }

  /**
   * Sets the db.
   * @param db The db to set
   */
  public void setDb(boolean db) {
    this.db = db;
  }

  /**
   * Sets the dspf.
   * @param dspf The dspf to set
   */
  public void setDspf(boolean dspf) {
    this.dspf = dspf;
  }

  /**
   * Sets the dspfatt.
   * @param dspfatt The dspfatt to set
   */
  public void setDspfatt(boolean dspfatt) {
    this.dspfatt = dspfatt;
  }

  /**
   * Sets the file.
   * @param file The file to set
   */
  public void setFile(boolean file) {
    this.file = file;
  }

  /**
   * Sets the icf.
   * @param icf The icf to set
   */
  public void setIcf(boolean icf) {
    this.icf = icf;
  }

  /**
   * Sets the icfatt.
   * @param icfatt The icfatt to set
   */
  public void setIcfatt(boolean icfatt) {
    this.icfatt = icfatt;
  }

  /**
   * Sets the io.
   * @param io The io to set
   */
  public void setIo(boolean io) {
    this.io = io;
  }

  /**
   * Sets the open.
   * @param open The open to set
   */
  public void setOpen(boolean open) {
    this.open = open;
  }

  /**
   * Sets the prtf.
   * @param prtf The prtf to set
   */
  public void setPrtf(boolean prtf) {
    this.prtf = prtf;
  }

}
