// Stand-in for the IBM i RPG language support's RPGModel (outside code, not on any registry): the model the RPG parser
// builds of a source; the program's live-model listeners receive it, so far without asking it anything.
package com.ibm.etools.iseries.rpgle;

public class RPGModel
{
}
