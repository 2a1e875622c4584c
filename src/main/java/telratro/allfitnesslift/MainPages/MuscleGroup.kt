/*
 * A muscle group's id and name; lists and spinners show the name.
 */
package telratro.allfitnesslift.MainPages

class MuscleGroup(val muscleGroupId: String, val name: String)
{
    override fun toString() = name
}
