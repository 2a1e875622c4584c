/*
 * Draws the weights of the current exercise's sets as a line graph in a custom view. Whenever it
 * is told of a change, the fragment rereads every set from the database, replaces the view's
 * weights and asks it to redraw.
 */
package telratro.allfitnesslift.exercises

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import telratro.allfitnesslift.Database.DatabaseHelper

class LiftGraphFragment : Fragment()
{
    var graph: GraphView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        graph = GraphView(inflater.context)
        updateNewLiftSet()
        return graph!!
    }

    fun updateNewLiftSet()
    {
        // Does nothing until onCreateView has made the graph.
        val graph = graph ?: return
        graph.weights = DatabaseHelper(graph.context).getLiftSets(ExerciseActivity.exercise!!.exerciseKey).map { it.weight }
        graph.invalidate()
    }

    // The weights in order, left to right, joined by a line; the lowest at the bottom, the highest at the top.
    class GraphView(context: Context) : View(context)
    {
        var weights = listOf<Double>()
        private val paint = Paint().apply { color = Color.BLUE; strokeWidth = 6f }

        override fun onDraw(canvas: Canvas)
        {
            val min = weights.minOrNull() ?: return
            // Equal weights give a range of 0, which is replaced by 1.0 so they all sit on the
            // bottom line instead of dividing by zero.
            val range = (weights.max() - min).takeIf { it > 0 } ?: 1.0
            val step = (width - 40f) / maxOf(weights.size - 1, 1)
            fun x(i: Int) = 20 + step * i
            // Example at 440 by 240 with weights 60, 70, 75: the step is 200, x is 20, 220, 420,
            // and y is 220, about 87, and 20.
            fun y(i: Int) = (height - 20 - (weights[i] - min) / range * (height - 40)).toFloat()
            for (i in weights.indices)
            {
                canvas.drawCircle(x(i), y(i), 10f, paint)
                if (i > 0) canvas.drawLine(x(i - 1), y(i - 1), x(i), y(i), paint)
            }
        }
    }
}
