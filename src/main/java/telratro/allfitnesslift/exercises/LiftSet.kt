/*
 * A stored set, listed as weight x reps like "60.0 x 8".
 */
package telratro.allfitnesslift.exercises

class LiftSet(val id: Long, val exerciseKey: String, var weight: Double, var reps: Int)
{
    override fun toString() = "$weight x $reps"
}
