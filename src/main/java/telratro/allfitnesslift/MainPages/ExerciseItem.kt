/*
 * A saved exercise whose fixed key outlives edits; lists show its name.
 */
package telratro.allfitnesslift.MainPages

class ExerciseItem(val exerciseKey: String, var exerciseName: String, var muscleId: String)
{
    override fun toString() = exerciseName
}
