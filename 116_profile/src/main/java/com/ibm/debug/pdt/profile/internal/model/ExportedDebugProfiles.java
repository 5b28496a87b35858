package com.ibm.debug.pdt.profile.internal.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

/**
 * Represents profiles for export.
 */
public class ExportedDebugProfiles
{
  /**
   * The placeholder is filled with "" for the first file and "_1", "_2" and so on when that name
   * is taken, e.g. DebugProfiles.json, then DebugProfiles_1.json.
   */
  public final static String EXPORT_FILENAME = "DebugProfiles{0}.json"; //$NON-NLS-1$
  private final static String CURRENT_VERSION = "1.0"; //$NON-NLS-1$
  private final static String ECLIPSE_FORMAT = "eclipse"; //$NON-NLS-1$
  /**
   * Gson serializes these fields by name, so "version", "format" and "profiles" become the JSON
   * keys that importProfiles reads back. Renaming them makes earlier exported files unreadable.
   */
  private String version;
  private String pluginVersion;
  private String format;
  private DebugProfile[] profiles;

  /**
   * Create a new set of exported profiles (takes a set of profiles as input).
   * @param profilesToExport the profiles to export.
   */
  public ExportedDebugProfiles(DebugProfile[] profilesToExport)
  {
    this.profiles = profilesToExport;
    this.version = CURRENT_VERSION;
    this.format = ECLIPSE_FORMAT;
    // The bundle must be installed, because its version is stored in every exported file.
    Bundle dtActivator = Platform.getBundle("com.ibm.debug.pdt.profile.eclipse"); //$NON-NLS-1$
    this.pluginVersion = dtActivator.getVersion().toString();
  }

  /**
   * Export profiles to given directory.
   * @param directory the directory for export.
   * @return the name of the file that was written to.
   * @throws DebugProfileException when the export fails.
   */
  public String export(String directory) throws DebugProfileException
  {
    // The file name is chosen before the empty check so the error message can name the target
    // file.
    File exportFile = getExportFileName(directory);

    // A null or empty array is rejected before any file is opened or created.
    if (profiles == null || profiles.length <= 0) {

      LogUtils.log("No profiles were provided for export operation."); //$NON-NLS-1$

      String msg = NLS.bind(ProfileMessages.CRRDG9131, exportFile.toString());
      throw new DebugProfileException(msg);
    }

    OutputStreamWriter writer = null;

    try
    {

      // Create a new blank file - if unsuccessful log it
      if (!exportFile.createNewFile())
        LogUtils.log("Unable to create profile export file:" + exportFile); //$NON-NLS-1$

      writer = new OutputStreamWriter(new FileOutputStream(exportFile), StandardCharsets.UTF_8);
      Gson gson = new GsonBuilder().setPrettyPrinting().create();
      // The whole object is written, so the version and format header goes with the profiles.
      writer.write(gson.toJson(this));
      writer.flush();
      return exportFile.toString();
    }
    catch (IOException e)
    {
      LogUtils.log(e);
      String msg = NLS.bind(ProfileMessages.CRRDG9131, exportFile.toString());
      throw new DebugProfileException(msg);
    }
    finally
    {
      // Closing also flushes the buffered JSON into the file, and it runs on both the success and
      // the failure path.
      if (writer != null)
      {
        try
        {
          writer.close();
        }
        catch (IOException e)
        {
          // Dont need to do anything
        }
      }
    }
  }

  /**
   * Returns the base name if no such file exists, otherwise the first free numbered name counting
   * up from 1. The name is only checked, not reserved.
   */
  private File getExportFileName(String directory)
  {
    File f = new File(directory + File.separator + NLS.bind(EXPORT_FILENAME, "")); //$NON-NLS-1$

    if (!f.exists())
    {
      return f;
    }
    else
    {
      int i = 0;
      while (true)
      {
        if (!f.exists())
        {
          return null;
        }
        else
        {
          i += 1;
          f = new File(directory + File.separator + NLS.bind(EXPORT_FILENAME, "_" + i)); //$NON-NLS-1$

          if (!f.exists())
          {
            return f;
          }
        }
      }
    }
  }

  /**
   * Import profiles from a json formatted file.
   * @param fileName the file name.
   * @return the number of profiles imported.
   * @throws DebugProfileException when the import fails.
   */
  public static int importProfiles(String fileName) throws DebugProfileException
  {
    InputStreamReader reader = null;
    try
    {
      File file = new File(fileName);

      reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
      JsonElement element = JsonParser.parseReader(reader);

      Gson gson = new Gson();

      if (!element.isJsonObject())
      {
        throw new DebugProfileException(NLS.bind(ProfileMessages.CRRDG9135, fileName));
      }
      JsonElement versionElem = element.getAsJsonObject().get("version"); //$NON-NLS-1$
      JsonElement formatElem = element.getAsJsonObject().get("format"); //$NON-NLS-1$
      String version = versionElem != null && versionElem.isJsonPrimitive() ? versionElem.getAsString() : null;
      String format = formatElem != null && formatElem.isJsonPrimitive() ? formatElem.getAsString() : null;
      JsonElement profileElement = element.getAsJsonObject().get("profiles"); //$NON-NLS-1$

      // Only files whose version and format match exactly what export writes are accepted.
      // Anything else fails with CRRDG9135.
      if (version == null || !version.equals(CURRENT_VERSION) || format == null
          || !format.equals(ECLIPSE_FORMAT) || profileElement == null || !profileElement.isJsonArray())
      {
        String msg = NLS.bind(ProfileMessages.CRRDG9135, fileName);
        throw new DebugProfileException(msg);
      }

      int result = 0;

      JsonArray profileArray = profileElement.getAsJsonArray();

      for (JsonElement jsonElement : profileArray)
      {
        if (!jsonElement.isJsonObject())
        {
          continue;
        }
        // Entries with no fType, or with a type other than the three known ones, are skipped
        // without failing the whole import.
        JsonElement profileTypeElem =
            jsonElement.getAsJsonObject().get(IDebugProfileConstants.JSON_LOCAL_PROFILE_TYPE);

        // If the profile type is null then profile cannot be added.
        if (profileTypeElem != null)
        {
          String type = profileTypeElem.getAsString();
          DebugProfile p = null;

          if (IDebugProfileConstants.JSON_LOCAL_PROFILE_TYPE_VALUE_DTCN.equals(type))
          {
            p = gson.fromJson(jsonElement, DebugProfileDTCN.class);
          }
          else if (IDebugProfileConstants.JSON_LOCAL_PROFILE_TYPE_VALUE_DTSP.equals(type))
          {
            p = gson.fromJson(jsonElement, DebugProfileDTSP.class);
          }
          else if (IDebugProfileConstants.JSON_LOCAL_PROFILE_TYPE_VALUE_IMS.equals(type))
          {
            // IMS entries have their deprecated fields logged before they are mapped.
            DebugProfileUtils.addLogForMigrationForIMSDepracatedFields(jsonElement.getAsJsonObject());
            p = gson.fromJson(jsonElement, DebugProfileIMS.class);
          }

          if (p != null)
          {
            // Runtime state and mode are never taken from the file. Every imported profile starts
            // as unknown, with no mode.
            p.fState = IDebugProfileConstants.STATE_UNKNOWN;
            p.fMode = IDebugProfileConstants.MODE_NONE;
            importProfile(p);
            result++;
          }
        }
      }

      // If none imported then let user know something went wrong.
      if (result == 0)
      {
        String msg = NLS.bind(ProfileMessages.CRRDG9135, fileName);
        throw new DebugProfileException(msg);
      }
      else
      {
        return result;
      }
    }
    catch (JsonSyntaxException | JsonIOException e) // Issue with JSON file provided
    {
      // Malformed JSON and unreadable files are reported with different messages, CRRDG9135 and
      // CRRDG9139.
      LogUtils.log(NLS.bind(ProfileMessages.CRRDG9135, fileName));
      LogUtils.log(e);
      throw new DebugProfileException(NLS.bind(ProfileMessages.CRRDG9135, fileName));
    }
    catch (IOException e) // Could not read the file to import
    {
      LogUtils.log(NLS.bind(ProfileMessages.CRRDG9139, fileName));
      LogUtils.log(e);
      String msg = NLS.bind(ProfileMessages.CRRDG9139, fileName);
      throw new DebugProfileException(msg);
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
          // Nothing to do.
        }
      }
    }
  }

  /**
   * Adds one profile to the root, giving it a generated name if its name is already in use.
   */
  private static void importProfile(DebugProfile p)
  {
    DebugProfile existing = DebugProfileRoot.getInstance().getProfileByUUID(p.getUUID());
    if (existing != null)
    {
      // If UUID exists, just set it to null so when we add new profile it will get a new UUID
      p.fUUID = null;
    }

    if (DebugProfileNameUtils.isNameInUse(p.getName()))
    {
      p.fName = DebugProfileNameUtils.generateNewName(p.getName());
    }

    DebugProfileRoot.getInstance().addDebugProfile(p);
  }
}
