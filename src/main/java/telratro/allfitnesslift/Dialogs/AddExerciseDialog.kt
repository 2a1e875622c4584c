/*
 * Asks for a new exercise name and an optional muscle group, then reports the choice through a
 * callback the caller sets. The spinner lists the session muscle groups, with one placeholder
 * entry built from string resources appended last. On Add, the typed name and selected group go to
 * the callback. If reading them throws, the callback gets an empty name and null instead. Cancel
 * just dismisses the dialog.
 */
package telratro.allfitnesslift.Dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner

import androidx.fragment.app.DialogFragment

import telratro.allfitnesslift.Database.SessionDataWrapper
import telratro.allfitnesslift.MainPages.MuscleGroup
import telratro.allfitnesslift.R

class AddExerciseDialog(): DialogFragment() // THIS IS A DEFAULT CONSTRUCTOR DO NOT REMOVE
{
    /**
     * Stays null until setCallback is called, and if still null, Add only closes the dialog.
     */
    private var callback: ((String, MuscleGroup?) -> Unit)? = null

    fun setCallback(callback: (String, MuscleGroup?) -> Unit) {
        this.callback = callback
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        val builder = AlertDialog.Builder(context)
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.dialog_add_exercise, null)

        // Copies the shared list, so appending the placeholder leaves
        // SessionDataWrapper.muscleGroups unchanged.
        val muscleResults = SessionDataWrapper.muscleGroups.toMutableList()
        muscleResults.add(MuscleGroup(resources.getString(R.string.fake_muscle_group_id),getString(R.string.no_muscle_group)))

        val adapter = ArrayAdapter(this.context, android.R.layout.simple_spinner_dropdown_item, muscleResults)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner= view.findViewById<Spinner>(R.id.spin_muscle_group)
        spinner.adapter = adapter

        builder.setView(view)
            .setPositiveButton(R.string.add,
                DialogInterface.OnClickListener { di, i ->
                    try
                    {
                        val name = view.findViewById<EditText>(R.id.et_exercise_name).text.toString()
                        // The cast relies on every spinner item being a MuscleGroup, and a failed
                        // cast or missing view lands in the catch below.
                        val muscleGroup = view.findViewById<Spinner>(R.id.spin_muscle_group).selectedItem as MuscleGroup
                        callback?.invoke(name, muscleGroup)
                    }
                    catch (e:Exception)
                    {
                        callback?.invoke("", null)
                    }
                })
            .setNegativeButton(R.string.cancel,
                DialogInterface.OnClickListener { di, i ->
                    this.dialog.cancel()
                })

        return builder.create()
    }
}
