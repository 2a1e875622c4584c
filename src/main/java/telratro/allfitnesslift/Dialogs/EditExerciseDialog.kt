/*
 * Lets the user rename an existing exercise and change its muscle group, with the fields prefilled
 * from the ExerciseItem passed to setExercise. Both setExercise and setCallback must be called
 * before the dialog is created. Without an exercise, it shows an error toast and returns an empty
 * dialog. Without a callback, Add throws because the lateinit property was never initialized. The
 * spinner holds the session muscle groups plus a trailing placeholder, preselected to the
 * exercise's current group.
 */
package telratro.allfitnesslift.Dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import telratro.allfitnesslift.Database.SessionDataWrapper
import telratro.allfitnesslift.MainPages.ExerciseItem
import telratro.allfitnesslift.MainPages.MuscleGroup
import telratro.allfitnesslift.R

class EditExerciseDialog() : DialogFragment() // THIS IS A DEFAULT CONSTRUCTOR DO NOT REMOVE
{
    private var exerciseItem: ExerciseItem? = null
    private lateinit var callback: (String, MuscleGroup) -> Unit

    fun setCallback(callback: (String, MuscleGroup) -> Unit)
    {
        this.callback = callback
    }

    fun setExercise(exerciseItem: ExerciseItem)
    {
        this.exerciseItem = exerciseItem
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.dialog_edit_exercise, null)

        val exerciseItem = this.exerciseItem
        if(exerciseItem == null || view == null)
        {
            Toast.makeText(context, "An unknown error occured", Toast.LENGTH_SHORT).show()
            this.dialog?.cancel()
            return builder.create()
        }

        view.findViewById<EditText>(R.id.et_exercise_name).setText(exerciseItem.exerciseName)

        // Works on a copy, so the placeholder never enters the shared session list.
        val muscleResults = SessionDataWrapper.muscleGroups.toMutableList()
        muscleResults.add(MuscleGroup(resources.getString(R.string.fake_muscle_group_id),getString(R.string.no_muscle_group)))

        // Find the spinner position of the exercise's current muscle group; with none, the placeholder
        var position = muscleResults.size - 1

        // For example, with groups [Chest, Legs] plus the placeholder, an exercise whose muscleId
        // matches Legs gives position 1. An unmatched id keeps position 2, which is the
        // placeholder.
        for(i in 0 until muscleResults.size)
        {
            if(exerciseItem.muscleId == muscleResults[i].muscleGroupId)
            {
                position = i
                break
            }
        }

        val adapter = ArrayAdapter(this.context, android.R.layout.simple_spinner_dropdown_item, muscleResults)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner= view.findViewById<Spinner>(R.id.spin_muscle_group)
        spinner.adapter = adapter

        if(position != -1)
            view.findViewById<Spinner>(R.id.spin_muscle_group).setSelection(position)

        builder.setView(view)
            .setPositiveButton(R.string.add,
                DialogInterface.OnClickListener { di, i ->
                    val name = view.findViewById<EditText>(R.id.et_exercise_name).text.toString()
                    // No exception handling here, so the callback always receives a non-null
                    // MuscleGroup, matching its non-nullable parameter type.
                    val muscleGroup = view.findViewById<Spinner>(R.id.spin_muscle_group).selectedItem as MuscleGroup
                    callback(name, muscleGroup)
                })
            .setNegativeButton(R.string.cancel,
                DialogInterface.OnClickListener { di, i ->
                    this.dialog.cancel()
                })

        return builder.create()
    }
}
