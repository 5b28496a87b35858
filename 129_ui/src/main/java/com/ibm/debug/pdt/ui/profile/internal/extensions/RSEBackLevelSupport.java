package com.ibm.debug.pdt.ui.profile.internal.extensions;

import com.ibm.cics.core.comm.ExplorerSecurityHelper;
import com.ibm.debug.pdt.engine.internal.dt.Messages;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.compatibility.BackLevelDebugProfileClient;
import com.ibm.debug.pdt.profile.internal.compatibility.BackLevelDebugProfile_DTSP_XML;
import com.ibm.debug.pdt.profile.internal.compatibility.DebugCompatibilityMessages;
import com.ibm.debug.pdt.profile.internal.compatibility.IBackLevelProvider;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileException;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.core.physicalfactory.PhysicalSystemRegistryFactory;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.filesystem.IMVSResource;
import com.ibm.ftt.resources.zos.zosphysical.DataSetType;
import com.ibm.ftt.resources.zos.zosphysical.IDataSetCharacteristics;
import com.ibm.ftt.resources.zos.zosphysical.IZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.RecordFormat;
import com.ibm.ftt.resources.zos.zosphysical.SpaceUnits;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSPhysicalResourceUtility;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSequentialDataSet;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Vector;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.files.RemoteFileException;

/**
 * This class handles back level file save operation, through RSE. 
 */
public class RSEBackLevelSupport implements IDebugProfileConstants, IBackLevelProvider
{
  private static final String      GET = "GET"; //$NON-NLS-1$

  private static final String MESSAGE_PROFILE_NOT_FOUND = "Profile_Not_Found"; //$NON-NLS-1$

  private static final String MESSAGE_OK = "OK"; //$NON-NLS-1$

  /*
   * Return valued stored in the input string or null if not present
   */
  private static String getValue(String fieldValue) 
  {
    // Blank or whitespace-only input counts as absent. A non-blank value is returned untrimmed, so
    // " X " stays " X ".
    if (fieldValue!=null && !(fieldValue.trim().equalsIgnoreCase("")))//$NON-NLS-1$
    {
      return fieldValue;
    }  
    return null;
  }

  /**
   * Replace &USERID string in EQAUOPTS dsn, using userId of host connection
   * Also uses the utility for uppercasing the userID, thereby making the userid 
   * comparison case insensitive.
   *
   * @param connectionName the name of the diag view connection being used
   * @param file EQAUOPTS datasetname 
   * @return dataset name, with &USERID replaced
   */
  private static String getEqauoptsDSN(String connectionName, String file)
  {
    if (connectionName != null)
    {
      IOSImage system = findSystem(connectionName);
      if (system != null && file != null)
      {
        // The &USERID token is replaced with the id as returned by uppercaseUserID. For example,
        // "&USERID.EQAUOPTS" with an id of "ABC" becomes "ABC.EQAUOPTS".
        String userId = ConnectionUtilities.uppercaseUserID(system.getUserId()) ;
        return file.replace("&USERID", userId) ; //$NON-NLS-1$
      }
    }
    // With no connection name, no matching system or a null file, the name comes back unchanged,
    // which may be null.
    return file;
  }

  /**
   * Write out eqauopts dataset via RSE.
   *
   * @param profile Profile where connection and dataset information is stored
   * @return true if written out successfully, false otherwise
   * @throws DebugProfileException 
   */
  private static boolean writeOutEqauoptsFileViaRSE(DebugProfileDTSP profile) throws DebugProfileException
  {
    String systemName = getValue(profile.getConnectionName());
    String dataset = getEqauoptsDSN (systemName ,getValue(profile.getLocation()));

    // find the connection for the system being used
    IZOSCatalog root;
    ZOSSequentialDataSet xmlSeqDS = null;
    IOSImage systemImage = findSystem(systemName);
    // An unknown or non-z/OS system, or a dataset not in the catalog, skips the write and still
    // returns true.
    if (systemImage != null && systemImage instanceof IZOSSystemImage)
    {
      IZOSSystemImage zosImage = (IZOSSystemImage)systemImage;
      root = (IZOSCatalog)zosImage.getRoot();
      // The cast expects a sequential dataset, which backLevelWriteDebugProfile checks before
      // calling this.
      xmlSeqDS = (ZOSSequentialDataSet)root.findMember(dataset, new NullProgressMonitor());
      if (xmlSeqDS != null)
      {
        /*
         * Do an RSE download of host dataset to pc.
         */
        IMVSResource mvsResource = xmlSeqDS.getMvsResource();
        IFile file = null;
        // file.getLocation() will be the path to the file
        try {
          // This downloads the host dataset to a local file. That local copy is overwritten below
          // and then uploaded back.
          file = mvsResource.getFile(new NullProgressMonitor() );
        } catch (Exception e) {
          LogUtils.log("Initial downloading to write " + mvsResource.getName() + " failed. " + e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$ 
          return false;
        }

        /*
         * Write new member contents to pc.
         */
        BufferedWriter bufferedWriter = null;
        String parmFile= file.getLocation().toString();
        FileInputStream inputStream = null;
        try
        {
          // generate the options, but don't write them out yet 
          Vector<String> vContents = BackLevelDebugProfile_DTSP_XML.getConfigurationContents(profile);
          // The contents are built before the local file is opened. An empty result throws
          // CRRDG8034 without truncating the downloaded copy.
          if (vContents.size() > 0)
          {
            // The local file is written in the platform default charset.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(parmFile), Charset.defaultCharset()));     
            String contents = ""; //$NON-NLS-1$
            for (int i=0; i < vContents.size(); i++)
            {
              // A newline goes only between entries, so the last line has no terminator.
              if (i>0)
                bufferedWriter.newLine();
              contents = vContents.elementAt(i);
              bufferedWriter.write(contents);
            }
          }
          else
            throw new DebugProfileException(DebugCompatibilityMessages.CRRDG8034);
          
          // close old writer 
          bufferedWriter.close();
          // Setting this to null stops the finally block from closing the writer a second time.
          bufferedWriter = null;
          
          // now upload the file using RSE

          // we are interested in local contents after writing
          inputStream = new FileInputStream(parmFile);
          try
          {
            // An upload failure is logged and rethrown as DebugProfileException, unlike local I/O
            // errors, which return false.
            xmlSeqDS.create(inputStream, true, null);
          } catch (OperationFailedException e) 
          { 
            LogUtils.log("Creating " + xmlSeqDS.getNameWithoutExtension()  + " failed. " + e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
            throw new DebugProfileException(e.getMessage());
          }
        }
        catch (IOException e) {
          // Local read or write failures report false instead of throwing.
          LogUtils.log("Writing to " + xmlSeqDS.getNameWithoutExtension() + " failed. " + e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
          return false;  
        }
        finally {
          if (bufferedWriter != null)
          {
            // Close errors are ignored so they cannot replace the outcome already decided above.
            try {bufferedWriter.close();} catch (IOException e) {}
          }
          if (inputStream != null)
          {
            try {inputStream.close();} catch (IOException e) {}
          }
        }
      }
    }
    return true;
  }

  @Override
  public boolean backLevelWriteDebugProfile(DebugProfileDTSP profile) throws DebugProfileException
  {
    /*
     * First ensure options file dataset is SEQ and was not migrated. 
     * If it does not exist, allocate it.
     */
    if (optionsFileDatasetExists(profile)) // yes, let's make sure it's OK to use
    {
      // An existing dataset must pass the SEQ check and then the migrated check. Each check looks
      // the dataset up on the host again.
      if (!optionsFileIsSEQ(profile)) // not SEQ ds error
      {
        throw new DebugProfileException(DebugCompatibilityMessages.CRRDG8011);
      }
      if (optionsFileIsMigrated(profile)) // migrated
      {
        throw new DebugProfileException(DebugCompatibilityMessages.CRRDG8012);
      }
    }
    else // allocate the dataset
    {
      String allocRC = allocateOptionsDataset(profile);
      // Allocation succeeds only on an empty string. A null or non-empty message, or a dataset
      // still not found afterwards, is reported with the resolved name and that message.
      if (allocRC == null || !allocRC.isEmpty() || !optionsFileDatasetExists(profile)) // failure
      {
        String systemName = getValue(profile.getConnectionName());
        String eqauopts = getEqauoptsDSN (systemName ,getValue(profile.getLocation()));
        throw new DebugProfileException(NLS.bind(DebugCompatibilityMessages.CRRDG8010, 
            new Object[]{eqauopts, allocRC}));
      }
    }
      
    // The write is reached only for an existing SEQ, non-migrated dataset or one just allocated.
    return writeOutEqauoptsFileViaRSE(profile);    
  }
 
  /**
   * Check if options file dataset exists on the host 
   *
   * @param localProfile Profile where connection and dataset information is stored
   * @return true if dataset found
   */  
  private static boolean optionsFileDatasetExists(DebugProfileDTSP localProfile) 
  {
    // Every call performs a fresh catalog lookup on the host.
    if (getOptionsFileDataset(localProfile) != null)
      return true;
    return false;
  }  

  /**
   * Get options file dataset  
   *
   * @param localProfile Profile where connection and dataset information is stored
   * @return the dataset, or null if not found
   */  
  private static IZOSDataSet getOptionsFileDataset(DebugProfileDTSP localProfile) 
  {
    return getOptionsFileDataset(localProfile.getConnectionName(), localProfile.getLocation());
  }  

  /**
   * Get options file dataset  
   *
   * @param connection host connection
   * @param location dataset for options file
   * @return the dataset, or null if not found
   */  
  private static IZOSDataSet getOptionsFileDataset(String connection, String location) 
  {
    IZOSCatalog root;
    IZOSDataSet xmlSeqDS = null;
    try
    {
      String systemName = getValue(connection);
      String profileDSN = getEqauoptsDSN (systemName ,getValue(location));
      IOSImage image = findSystem(systemName);
      // A non-z/OS image makes this cast throw. The exception is caught below, logged, and the
      // dataset is treated as not found.
      IZOSSystemImage system = (IZOSSystemImage)image;
      if (system == null || profileDSN == null) 
        return null;
      root = (IZOSCatalog)system.getRoot();
      if (root == null)
        return null;
      xmlSeqDS = (IZOSDataSet)root.findMember(profileDSN, new NullProgressMonitor());
      if (xmlSeqDS == null)
        return null;
    } 
    catch (Exception e)
    {
      // it does not exist
      LogUtils.log(e);
      // Any failure during lookup is treated the same as a missing dataset.
      return null;
    }
    return xmlSeqDS;
  }

  /**
   * Check if options file dataset is SEQ   
   *
   * @param localProfile Profile where connection and dataset information is stored
   * @return true if SEQ 
   */  
  private static boolean optionsFileIsSEQ(DebugProfileDTSP localProfile) 
  {
    IZOSDataSet xmlSeqDS = getOptionsFileDataset(localProfile);
    // instanceof is false for null, so a missing dataset reads as not SEQ.
    if (xmlSeqDS instanceof ZOSSequentialDataSet)
      return true;
    return false;
  }

  /**
   * Check if options file dataset migrated using RSE  
   *
   * @param localProfile Profile where connection and dataset information is stored
   * @return true if migrated
   */  
  private static boolean optionsFileIsMigrated(DebugProfileDTSP localProfile)
  {
    boolean migrated = false;
    IZOSDataSet xmlSeqDS = getOptionsFileDataset(localProfile);
    // This is only called after optionsFileDatasetExists returned true.
    migrated = xmlSeqDS.isMigrated();
    return migrated;
  }

  /**
   * Allocate options file dataset using RSE 
   * @param localProfile Profile where connection and dataset information is stored
   * @return results message
   */  
  private static String allocateOptionsDataset(DebugProfileDTSP localProfile) 
  {
    return allocateOptionsDataset (localProfile.getConnectionName(), localProfile.getLocation());
  }    

  /**
   * Allocate options file dataset using RSE 
   * @param connection host connection 
   * @param location dataset for options file
   * @return results message
   */  
  public static String allocateOptionsDataset (String connection, String location) 
  {
    try
    {
      // The result is "" on success, "rc=999" when the new dataset cannot be found through its
      // catalog, or the exception message on failure.
      String systemName = getValue(connection);
      String dsn = getEqauoptsDSN (systemName ,getValue(location));
      IPath path = new Path(dsn);
      IZOSSystemImage system = PBResourceMvsUtils.findSystem(systemName);
      IZOSDataSet ds;
      ds = (IZOSDataSet)PBResourceMvsUtils.getResource(system, path, false);
      IDataSetCharacteristics characteristics = ZOSPhysicalResourceUtility.createDataSetCharacteristics();

      // This allocates a sequential (DSORG PS) dataset with 80-byte records. Primary space is 300
      // and secondary is 100, in the units chosen by SpaceUnits.get(0).
      characteristics.setBlockSize(0);
      characteristics.setDirectoryBlocks(0);
      characteristics.setDSNType(DataSetType.get("SEQ")); //$NON-NLS-1$
      characteristics.setDSOrg("PS"); //$NON-NLS-1$
      characteristics.setRecordLength(80);
      characteristics.setVolumeSerial(""); //$NON-NLS-1$
      characteristics.setRecordFormat(RecordFormat.get(0));
      characteristics.setPrimaryQuantity(300);
      characteristics.setSecondaryQuantity(100);
      characteristics.setSpaceUnits(SpaceUnits.get(0));
      characteristics.setGenericUnit(""); //$NON-NLS-1$
      characteristics.setExpirationDate(null);
      characteristics.setManagementClass(""); //$NON-NLS-1$
      characteristics.setStorageClass(""); //$NON-NLS-1$
      characteristics.setDataClass(""); //$NON-NLS-1$
      characteristics.setExtendedAttribute(""); //$NON-NLS-1$
      characteristics.setMaxgens(0);

      // The characteristics and name must be set before allocate, which uses them.
      ds.setCharacteristics(characteristics);
      ds.setName(dsn); 
      ds.allocate(new NullProgressMonitor());
      IZOSCatalog zosCatalog = ds.getCatalog();
      if (zosCatalog == null)
        return "rc=999"; // couldn't find it //$NON-NLS-1$
      // The refresh comes before the catalog lookup so the lookup can see the dataset just
      // allocated.
      ds.refresh(0, new NullProgressMonitor());
      IPhysicalResource zRes = (IPhysicalResource)zosCatalog.findMember(ds.getFullPath());
      if (zRes == null)
        return "rc=999"; // not found //$NON-NLS-1$
    }
    catch (Exception e)
    {
      LogUtils.log(e);
      return e.getMessage();
    }
    return ""; //$NON-NLS-1$
  }    // allocateOptionsDataset
  
  /**
   * Returns the system with the specified system name
   *
   * @param systemName the name of the system we want to search for
   * @return the system with the given name, null if not found
   */
  private static IOSImage findSystem(String systemName)
  {
  	// The name match ignores case and the first match wins. A null name matches nothing, since
  	// equalsIgnoreCase(null) is false.
  	Object[] systems = PhysicalSystemRegistryFactory.getSingleton().getSystems(2);
  	IOSImage system = null;
  	for (int i = 0; i < systems.length; i++) {
  		if (systems[i] instanceof IOSImage
  				&& ((IOSImage) systems[i]).getName().equalsIgnoreCase(
  						systemName)) {
  			return (IOSImage) systems[i];
  		}
  	}
    
  	// not found
  	return system;
  }    

  /**
   * Delete EQAUOPTS file on host. If the file does not exist in Dataset Catalog, 
   * no action is taken.  
   * 
   * @param profile Profile where connection and dataset information is stored
   * @return true always
   * @throws DebugProfileException in case of error
   */  
  static boolean deleteEqauoptsFile(DebugProfileDTSP profile) throws DebugProfileException 
  {  
	String systemName = getValue(profile.getConnectionName());
	String dataset = getEqauoptsDSN (systemName , getValue(profile.getLocation()));
	
    // find the connection for the system being used
    IZOSCatalog root;
    ZOSSequentialDataSet xmlSeqDS = null;
    IOSImage systemImage = findSystem(systemName);
    if (systemImage != null && systemImage instanceof IZOSSystemImage)
    {
      IZOSSystemImage zosImage = (IZOSSystemImage)systemImage;
      root = (IZOSCatalog)zosImage.getRoot();
      // A missing dataset or unknown system is not an error. The method still returns true.
      xmlSeqDS = (ZOSSequentialDataSet)root.findMember(dataset, new NullProgressMonitor());
      if (xmlSeqDS != null)
      {
        IMVSResource mvsResource = xmlSeqDS.getMvsResource();
        try {
          mvsResource.delete(null);
        } catch (RemoteFileException | InterruptedException e) {
        	// Any delete failure maps to CRRDG9152. The original exception's message is not
        	// carried over.
        	throw new DebugProfileException(ProfileMessages.CRRDG9152);
		}
      }
    }
    return true;
  }

  
  /**
   * Takes in port and connection object and 
   * determines if the the host is secured.
   * NB. This function is created for supporting 
   * retro compatibility. DO NOT use for future version.
   * 
   * @param connection Connection that contains the ServerName
   * @param port in which servlet needs to connect
   *
   * @return Status showing the results
   */
  public BackLevelDebugProfileClient.Status backLevelCheckPortandSecureMode(Connection connection, Integer port)
  {
    HttpURLConnection httpURLConnection = null;

    // If the port is out of range - return INVALID_PORT
    if (port < 1 || port > 65535)
    {
      LogUtils.log("port is not in the valid range or not specified."); //$NON-NLS-1$
      return BackLevelDebugProfileClient.Status.INVALID_PORT;
    }

    // Set secure to be true
    try
    {
      // Secure mode is tried first. Only an SSLException leads to the user being offered a fall
      // back to unsecured.
      connection.setSecured(true);
      httpURLConnection = BackLevelDebugProfileClient.request(connection, GET, null, port);
      // SUCCESS needs both the status code and the exact message text. A 404 with
      // "Profile_Not_Found" also counts, since the probe profile is not expected to exist.
      if ((httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) && (httpURLConnection.getResponseMessage().equals(MESSAGE_OK)))
      {
        return BackLevelDebugProfileClient.Status.SUCCESS;
      }
      else if ((httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) && (httpURLConnection.getResponseMessage().equals(MESSAGE_PROFILE_NOT_FOUND)))
      {
        // successful only if profile not found - which is not a problem (since the test profile should never exist!)
        return BackLevelDebugProfileClient.Status.SUCCESS;
      }
      else
      {
        return BackLevelDebugProfileClient.Status.INVALID_PORT;
      }
    }
    catch (SSLException e1)
    {
      // If the user accepts, the connection is left unsecured and UNSECURE_MODE is returned. If
      // the user declines, ERROR_SECURE_MODE is returned with the connection still marked secured.
      if (PICLDebugPlugin.showQuestionDialog(Messages.WARNING, NLS.bind(ProfileMessages.CRRDG9149, connection.getHostName())))
      {
        connection.setSecured(false);
        return BackLevelDebugProfileClient.Status.UNSECURE_MODE;
      }
      else
      {
        return BackLevelDebugProfileClient.Status.ERROR_SECURE_MODE;
      }
    }
    catch (Exception e)
    {
      // Any other failure, including one reaching the port, is reported as INVALID_PORT.
      LogUtils.log(e);
      return BackLevelDebugProfileClient.Status.INVALID_PORT;
    }
    finally
    {
      if (httpURLConnection != null)
      {
        httpURLConnection.disconnect();
      }
    }
  }

  /**
   * Returns the SSL Socket Factory for a connection.
   *
   * @param connectionName - connection name
   * @param hostName - host name
   * @return the SSL socket factory
   * @throws IOException
   */
  public SSLSocketFactory getBacklevelSSLSocketFactory(String connectionName, String hostName) throws IOException
  {
    return ExplorerSecurityHelper.getSSLSocketFactory(connectionName, hostName);
  }
  
  /**
   * Returns the DTCN XML string of the input DTCN profile
   *
   * @param profile the DTCN profile
   * @return the DTCN XML string of the input DTCN profile
   * @throws IOException
   */
  public String backLevelGetDTCNXML (DebugProfileDTCN profile) throws IOException
  {
    return BackLevelDebugProfile_DTCN_XML.getDTCNXML(profile);
  }

  /**
   * Delete EQAUOPTS file on host. If the file does not exist in Dataset Catalog, 
   * no action is taken.  
   *
   * @param localProfile Profile where connection and dataset information is stored
   * @return true always
   * @throws DebugProfileException in case of error  
   */  
  public boolean backLevelDeleteEqauoptsFile (DebugProfileDTSP localProfile) throws DebugProfileException
  {  
  	String systemName = getValue(localProfile.getConnectionName());
  	String dataset = getEqauoptsDSN (systemName , getValue(localProfile.getLocation()));

  	// find the connection for the system being used
  	IZOSCatalog root;
  	ZOSSequentialDataSet xmlSeqDS = null;
  	IOSImage systemImage = findSystem(systemName);
  	if (systemImage != null && systemImage instanceof IZOSSystemImage)
  	{
  		IZOSSystemImage zosImage = (IZOSSystemImage)systemImage;
  		root = (IZOSCatalog)zosImage.getRoot();
  		xmlSeqDS = (ZOSSequentialDataSet)root.findMember(dataset, new NullProgressMonitor());
  		if (xmlSeqDS != null)
  		{
  			IMVSResource mvsResource = xmlSeqDS.getMvsResource();
  			try {
  				mvsResource.delete(null);
  			} catch (RemoteFileException | InterruptedException e) {
  				// This duplicates deleteEqauoptsFile, so changes to one should be mirrored in the
  				// other.
  				throw new DebugProfileException(ProfileMessages.CRRDG9152);
  			}
  		}
  	}
  	return true;
  }   
}
