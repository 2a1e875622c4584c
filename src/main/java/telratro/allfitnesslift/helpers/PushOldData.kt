/*
 * Loads the saved muscle groups and exercises from the database into the shared session lists, in
 * stored order, for the main screen's list to show.
 */
package telratro.allfitnesslift.helpers

import android.content.Context

import telratro.allfitnesslift.Database.DatabaseHelper
import telratro.allfitnesslift.Database.SessionDataWrapper

object PushOldData
{
    // Starts the session anew, so a second login does not add the saved data twice.
    fun pushAllOldData(context: Context, databaseHelper: DatabaseHelper)
    {
        SessionDataWrapper.resetSessionWrapper()
        SessionDataWrapper.muscleGroups.addAll(databaseHelper.getMuscleGroups())
        SessionDataWrapper.exercises.addAll(databaseHelper.getExercises())
    }
}
