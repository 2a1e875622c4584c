/*
 * Gives the Add Set tab three buttons. Each reads the weight and reps fields, acts on the database
 * and reports the changed set to the host activity with a code. Add inserts a new set. Update and
 * delete work only on the newest stored set of the exercise that ExerciseActivity holds.
 */
package telratro.allfitnesslift.exercises

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment

import telratro.allfitnesslift.Database.DatabaseHelper
import telratro.allfitnesslift.R

class AddLiftSetFragment : Fragment()
{
    /**
     * The host activity must implement this, because the cast in each click handler throws
     * otherwise.
     */
    interface UpdateLiftSet
    {
        fun updateLiftSet(liftSet: LiftSet, code: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val view = inflater.inflate(R.layout.fragment_add_lift_set, container, false)
        val databaseHelper = DatabaseHelper(view.context)
        val exerciseKey = ExerciseActivity.exercise!!.exerciseKey

        // An action gets the entered values (null if empty) and the newest set, and gives the set it changed.
        fun onClick(buttonId: Int, code: Int, action: (Double?, Int?, LiftSet?) -> LiftSet?)
        {
            view.findViewById<Button>(buttonId).setOnClickListener {
                // Unparsable text gives null: weight "60" becomes 60.0, while an empty field, or
                // "8.5" as reps, gives null and ends in the toast for add and update.
                val weight = view.findViewById<EditText>(R.id.et_weight).text.toString().toDoubleOrNull()
                val reps = view.findViewById<EditText>(R.id.et_reps).text.toString().toIntOrNull()
                // Sets come back oldest first, so lastOrNull is the newest set, or null when none
                // are stored.
                val liftSet = action(weight, reps, databaseHelper.getLiftSets(exerciseKey).lastOrNull())
                if (liftSet == null)
                    Toast.makeText(context, "Enter weight and reps, or add a set first.", Toast.LENGTH_SHORT).show()
                else
                    (activity as UpdateLiftSet).updateLiftSet(liftSet, code)
            }
        }
        onClick(R.id.btn_add_set, ExerciseActivity.ADD_LIFT_CODE) { weight, reps, _ ->
            if (weight == null || reps == null) null
            else LiftSet(databaseHelper.addLiftSet(exerciseKey, weight, reps), exerciseKey, weight, reps)
        }
        // Changes the newest set in place and returns it, so the lists can find it by its
        // unchanged id.
        onClick(R.id.btn_update_set, ExerciseActivity.UPDATE_LIFT_CODE) { weight, reps, newest ->
            if (weight == null || reps == null || newest == null) null
            else newest.also { it.weight = weight; it.reps = reps; databaseHelper.updateLiftSet(it) }
        }
        onClick(R.id.btn_delete_set, ExerciseActivity.DELETE_LIFT_CODE) { _, _, newest -> newest?.also { databaseHelper.deleteLiftSet(it) } }
        return view
    }
}
