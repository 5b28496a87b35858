package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.IDebuggerProfileDeleter;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The super class for storing and retrieving a debug profile.
 */
public abstract class DebuggerPersistentProfile implements IDebuggerProfileDeleter {

  /** The profile version. */
  final int version;

  /** Indicates if profile has been read in and deserialized. */
  private boolean fReadComplete;

  /**
   * Constructor for a Debugger Persistent Profile.
   * 
   * @param version the version of the model.
   */
  DebuggerPersistentProfile(int version) {
    this.version = version;
  }

  protected void read(String profileName) throws IOException, ModelObjectInputStream.VersionException,
      ClassNotFoundException {
    // The version is handed to the stream, which throws VersionException on a mismatch.
    FileInputStream fis = new FileInputStream(new File(profileName));
    try {
      ModelObjectInputStream mois =
          new ModelObjectInputStream(fis, version);
      readObjects(mois);
      mois.close();
    } finally {
      fis.close();
    }
    // Set only after readObjects returns and the stream closes, so a failed read leaves it false.
    fReadComplete = true;
  }

  boolean isReadComplete() {
    return fReadComplete;
  }

  protected abstract void readObjects(ObjectInputStream ois) throws IOException,
      ClassNotFoundException;

  void write(String profileName) throws IOException {
    FileOutputStream fos = new FileOutputStream(getProfileFile(profileName));
    try {
      ModelObjectOutputStream moos =
          new ModelObjectOutputStream(fos, version);
      writeObjects(moos);
      moos.close();
    } finally {
      fos.close();
    }
  }
  
  private File getProfileFile(String profileName) throws IOException {
    File file = new File(profileName);
    File parent = file.getParentFile();
    // profileName must have a parent directory or getParentFile returns null. mkdirs also returns
    // false when the directory already exists; the failure is only logged and writing continues.
    if (!parent.mkdirs()) {
      PDTCoreUtils.logEvent(parent.getName() + " could not be created.", this);
    }
    // False when the file already exists; the output stream then truncates it.
    if (!file.createNewFile()) {
      PDTCoreUtils.logEvent(file.getName() + " could not be created.", this);
    }
    return file;
  }

  protected abstract void writeObjects(ObjectOutputStream oos) throws IOException;

  /**
   * Delete profile files for all debugger types.
   */
  public void deleteAllSavedDebuggerProfiles() {
    // Deletes all files in the shared save location, regardless of this instance's version.
    File saveDir = new File(PDTCoreUtils.getProfileSaveRestoreLocation());
    PDTCoreUtils.deleteFiles(saveDir);
  }

  /**
   * Get the default profile deleter.
   * 
   * @return the default profile deleter.
   */
  public static IDebuggerProfileDeleter getDefaultDeleter() {
    // A new instance on each call.
    return new DeletionOnly();
  }

  /**
   * Class only used to delete profile.
   */
  private static class DeletionOnly extends DebuggerPersistentProfile {

    /**
     * Constructor for DeletionOnly.
     */
    private DeletionOnly() {
      // The version is irrelevant because reading and writing do nothing.
      super(0);
    }

    /*
     * @see DebuggerPersistentProfile#readObjects(ObjectInputStream)
     */
    protected void readObjects(ObjectInputStream ois) throws IOException, ClassNotFoundException {

    }

    /*
     * @see DebuggerPersistentProfile#writeObjects(ObjectOutputStream)
     */
    protected void writeObjects(ObjectOutputStream oos) throws IOException {

    }
  }
  
	public void setReadComplete(boolean fReadComplete) {
		this.fReadComplete = fReadComplete;
	}


}
