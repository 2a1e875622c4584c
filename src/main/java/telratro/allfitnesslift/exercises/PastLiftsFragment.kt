/*
 * Lists the current exercise's sets, oldest first. It keeps that list in step with the changes the
 * host activity passes on, without reading the database again.
 */
package telratro.allfitnesslift.exercises

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.fragment.app.Fragment

import telratro.allfitnesslift.Database.DatabaseHelper

class PastLiftsFragment : Fragment()
{
    private lateinit var adapter: ArrayAdapter<LiftSet>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val liftSets = DatabaseHelper(inflater.context).getLiftSets(ExerciseActivity.exercise!!.exerciseKey)
        adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, liftSets.toMutableList())
        return ListView(inflater.context).also { it.adapter = adapter }
    }

    fun addLiftSet(liftSet: LiftSet) = adapter.add(liftSet)

    fun editLiftSet(liftSet: LiftSet)
    {
        // Throws if no row has the set's id. Removing and inserting at the same spot redraws the
        // changed row.
        val position = (0 until adapter.count).first { adapter.getItem(it)!!.id == liftSet.id }
        adapter.remove(adapter.getItem(position))
        adapter.insert(liftSet, position)
    }

    /**
     * Drops the last row, which matches the delete button removing the newest set.
     */
    fun deleteLiftSet() = adapter.remove(adapter.getItem(adapter.count - 1))
}
