/*
 * Holds process-wide in-memory lists of exercises, muscle groups and routines shared across
 * screens. resetSessionWrapper swaps in new empty lists, so references held elsewhere keep their
 * old contents.
 */
package telratro.allfitnesslift.Database

import telratro.allfitnesslift.MainPages.ExerciseItem
import telratro.allfitnesslift.MainPages.MuscleGroup
import telratro.allfitnesslift.MainPages.Routine

object SessionDataWrapper
{
    var exercises = ArrayList<ExerciseItem>()
    var muscleGroups = ArrayList<MuscleGroup>()
    var routines = ArrayList<Routine>()

    fun resetSessionWrapper()
    {
        exercises = ArrayList()
        muscleGroups = ArrayList()
        routines = ArrayList()
    }
}
