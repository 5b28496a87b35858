package com.ibm.debug.pdt.profile.internal.persistence;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Persists Debug Profiles to Eclipse Preferences
 */
public class DebugProfilePersistence implements IDebugProfileConstants
{
  /**
   * All profiles are stored together as one JSON array string under profile.list in this
   * instance-scope node. "[]" is the default when nothing has been stored.
   */
  public static final String PROFILE_UI_PREFSTORE =
      "com.ibm.debug.pdt.ui.profile.preferences"; //$NON-NLS-1$
  public static final String PREF_KEY_PROFILE_LIST = "profile.list"; //$NON-NLS-1$
  public static final String PREF_VALUE_EMPTY_LIST = "[]"; //$NON-NLS-1$

  /**
   * Store Serialized Profile to Eclipse Preferences
   *
   * @param pJsonString Serialized Profile as JSON String
   */
  @Deprecated
  synchronized public static void saveProfile(String pJsonString)
  {
    // The string must parse to a JSON object.
    JsonObject p = JsonParser.parseString(pJsonString).getAsJsonObject();
    saveProfile(p);
  }

  /**
   * Store Serialized Profile to Eclipse Preferences
   *
   * @param p the profile to store
   */
  synchronized public static void saveProfile(DebugProfile p)
  {
    JsonObject pJson = p.getAsJsonObject();
    saveProfile(pJson);
  }

  /**
   * Store Serialized Profile to Eclipse Preferences
   *
   * @param pJson the profile as a JSON object
   */
  synchronized private static void saveProfile(JsonObject pJson)
  {
    // Create a new list by filtering out the profile we are about to save
    // We do this to remove any existing Profile with the same name
    JsonElement profileNameElem = pJson.get(JSON_LOCAL_PROFILE_NAME);
    // Every profile, stored or new, must carry fName. The name is the identity here: saving
    // replaces a stored entry with the same name and moves it to the end of the list.
    String profileName = profileNameElem.getAsString();
    IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(PROFILE_UI_PREFSTORE);
    // The read, filter and write run under the class lock, since every method here is static
    // synchronized. Two saves made through this class therefore cannot drop each other's entries.
    String profileListString = preferences.get(PREF_KEY_PROFILE_LIST, PREF_VALUE_EMPTY_LIST);
    JsonElement profileList = JsonParser.parseString(profileListString);
    // If the stored value is not a JSON array, nothing is written.
    if (profileList instanceof JsonArray)
    {
      JsonArray newProfileList = new JsonArray();
      for (JsonElement e : (JsonArray) profileList)
      {
        if (!profileName.equals(e.getAsJsonObject().get(JSON_LOCAL_PROFILE_NAME).getAsString()))
        {
          newProfileList.add(e);
        }
      }

      newProfileList.add(pJson); // Add this profile to the updated list

      profileList = newProfileList;
      preferences.put(PREF_KEY_PROFILE_LIST, profileList.toString());

      try
      {
        // A flush failure is only logged; the value stays in the preference node.
        preferences.flush();
      }
      catch (BackingStoreException e)
      {
        LogUtils.log(e);
      }
    }
  }

  /**
   * Delete a profile from storage using the profile's active name.
   */
  synchronized public static void deleteProfileByName(String profileName)
  {
    IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(PROFILE_UI_PREFSTORE);
    String profileListString = preferences.get(PREF_KEY_PROFILE_LIST, PREF_VALUE_EMPTY_LIST);
    JsonElement profileList = JsonParser.parseString(profileListString);

    if (profileList instanceof JsonArray)
    {
      JsonArray newProfileList = new JsonArray();
      for (JsonElement e : (JsonArray) profileList)
      {
        String itemName = e.getAsJsonObject().get(JSON_LOCAL_PROFILE_NAME).getAsString();
        // Every entry with that name is removed, not only the first.
        if (!profileName.equals(itemName))
        {
          newProfileList.add(e);
        }
      }

      profileList = newProfileList;
      preferences.put(PREF_KEY_PROFILE_LIST, profileList.toString());

      try
      {
        preferences.flush();
      }
      catch (BackingStoreException e)
      {
        LogUtils.log(e);
      }
    }
  }

  /**
   * Delete all profiles from storage.
   */
  synchronized public static void deleteAllProfiles()
  {
    IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(PROFILE_UI_PREFSTORE);
    // The key is set to "[]" rather than removed, so later reads still parse to an empty array.
    preferences.put(PREF_KEY_PROFILE_LIST, PREF_VALUE_EMPTY_LIST);

    try
    {
      preferences.flush();
    }
    catch (BackingStoreException e)
    {
      LogUtils.log(e);
    }
  }

  /**
   * Retrieve Serialized Profile from Eclipse Preferences
   *
   * @param name the profile name
   * @return the stored profile as a JSON element, or null if not found
   */
  synchronized public static JsonElement retrieveProfileByName(String name)
  {
    IEclipsePreferences preferences =
        InstanceScope.INSTANCE.getNode(DebugProfilePersistence.PROFILE_UI_PREFSTORE);
    String profileListString = preferences.get(PREF_KEY_PROFILE_LIST, PREF_VALUE_EMPTY_LIST);
    JsonElement profileList = JsonParser.parseString(profileListString);
    // A null or empty name returns null without searching.
    if (null == name || "".equals(name)) //$NON-NLS-1$
    {
      return null;
    }

    if (profileList instanceof JsonArray)
    {
      JsonArray profileArray = (JsonArray) profileList;
      for (JsonElement jsonElement : profileArray)
      {
        // The first entry with a matching name is returned.
        if (name.equals(jsonElement.getAsJsonObject().get(JSON_LOCAL_PROFILE_NAME).getAsString()))
        {
          return jsonElement;
        }
      }
    }

    return null;
  }

  /**
   * Retrieve a list of all Serialized Profiles from Eclipse Preferences
   *
   * @return JsonArray of stored profiles
   */
  synchronized public static JsonArray retrieveProfileList()
  {
    IEclipsePreferences preferences =
        InstanceScope.INSTANCE.getNode(DebugProfilePersistence.PROFILE_UI_PREFSTORE);
    String profileListAsString = preferences.get(PREF_KEY_PROFILE_LIST, PREF_VALUE_EMPTY_LIST);
    JsonElement profileList = JsonParser.parseString(profileListAsString);
    // The stored value must be a JSON array; any other JSON makes this cast throw
    // ClassCastException.
    return (JsonArray) profileList;
  }
}
