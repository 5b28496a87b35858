/*
 * Declares no members, so all of its behaviour comes from TeamSearchActionDelegate.
 */
package com.ibm.debug.team.client.ui.internal.artifacts;

public class StartedByMeSearchActionDelegate extends TeamSearchActionDelegate
{
}
