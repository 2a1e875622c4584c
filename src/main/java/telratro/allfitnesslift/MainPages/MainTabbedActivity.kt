/*
 * Shows the session's exercises in a list and lets the user open, edit or add them. A tap opens
 * the exercise screen with the item's key. A long press edits the item through one dialog, and a
 * button adds a new one through another. Each change is written to the database first and then
 * shown in the list, so the session, the database and the screen stay in step.
 */
package telratro.allfitnesslift.MainPages

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import java.util.UUID

import telratro.allfitnesslift.Database.DatabaseHelper
import telratro.allfitnesslift.Database.SessionDataWrapper
import telratro.allfitnesslift.Dialogs.AddExerciseDialog
import telratro.allfitnesslift.Dialogs.EditExerciseDialog
import telratro.allfitnesslift.R
import telratro.allfitnesslift.exercises.ExerciseActivity

class MainTabbedActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val databaseHelper = DatabaseHelper(this)
        // Backed by the session's own list, so adding through the adapter adds to the session too.
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, SessionDataWrapper.exercises)
        val list = findViewById<ListView>(R.id.lv_exercises)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, i, _ -> startActivity(ExerciseActivity.getLaunchIntent(this, adapter.getItem(i)!!.exerciseKey)) }
        list.setOnItemLongClickListener { _, _, i, _ ->
            val exercise = adapter.getItem(i)!!
            val dialog = EditExerciseDialog()
            dialog.setExercise(exercise)
            // The item is changed in place, so the session list already holds the new values.
            // notifyDataSetChanged only redraws the rows, whose text is the new name.
            dialog.setCallback { name, muscleGroup ->
                exercise.exerciseName = name
                exercise.muscleId = muscleGroup.muscleGroupId
                databaseHelper.updateExercise(exercise)
                adapter.notifyDataSetChanged()
            }
            dialog.show(supportFragmentManager, "edit_exercise")
            // Returning true consumes the long press, so no item click follows it.
            true
        }
        findViewById<Button>(R.id.btn_add_exercise).setOnClickListener {
            val dialog = AddExerciseDialog()
            dialog.setCallback { name, muscleGroup ->
                if (name.isEmpty() || muscleGroup == null)
                    Toast.makeText(this, "Enter a name and a muscle group.", Toast.LENGTH_SHORT).show()
                else
                {
                    // A random UUID gives the primary key, so two exercises with the same name
                    // don't collide.
                    val exercise = ExerciseItem(UUID.randomUUID().toString(), name, muscleGroup.muscleGroupId)
                    databaseHelper.addExercise(exercise)
                    adapter.add(exercise)
                }
            }
            dialog.show(supportFragmentManager, "add_exercise")
        }
    }
}
