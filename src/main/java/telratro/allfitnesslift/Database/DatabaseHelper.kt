/*
 * Keeps the app's SQLite store of muscle groups, exercises and lifted sets, and turns rows into
 * MuscleGroup, ExerciseItem and LiftSet objects. The schema and the muscle groups are written
 * once, when the database is first created. Every read goes through one cursor helper that maps
 * the rows in order. Exercises are keyed by a string the caller supplies. Sets get increasing
 * integer ids from SQLite, and the update and delete calls match on those ids.
 */
package telratro.allfitnesslift.Database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import telratro.allfitnesslift.MainPages.ExerciseItem
import telratro.allfitnesslift.MainPages.MuscleGroup
import telratro.allfitnesslift.R
import telratro.allfitnesslift.exercises.LiftSet

class DatabaseHelper(private val context: Context) : SQLiteOpenHelper(context, "allfitnesslift.db", null, 1)
{
    override fun onCreate(db: SQLiteDatabase)
    {
        db.execSQL("CREATE TABLE muscle_groups (id TEXT PRIMARY KEY, name TEXT)")
        db.execSQL("CREATE TABLE exercises (exercise_key TEXT PRIMARY KEY, name TEXT, muscle_id TEXT)")
        db.execSQL("CREATE TABLE lift_sets (id INTEGER PRIMARY KEY AUTOINCREMENT, exercise_key TEXT, weight REAL, reps INTEGER)")
        // Group ids are array positions as strings, so the first name gets "0", the second "1",
        // and so on.
        for ((i, name) in context.resources.getStringArray(R.array.muscle_groups).withIndex())
            db.execSQL("INSERT INTO muscle_groups VALUES (?, ?)", arrayOf(i.toString(), name))
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Closes the cursor after reading. row must not return null, because generateSequence ends the
     * list at the first null.
     */
    private fun <T> query(sql: String, vararg args: String, row: (Cursor) -> T) =
        readableDatabase.rawQuery(sql, args).use { c -> generateSequence { if (c.moveToNext()) row(c) else null }.toList() }

    fun getMuscleGroups() = query("SELECT id, name FROM muscle_groups ORDER BY rowid") { MuscleGroup(it.getString(0), it.getString(1)) }

    /**
     * SELECT * relies on the created column order: exercise_key, name, muscle_id.
     */
    fun getExercises() = query("SELECT * FROM exercises ORDER BY rowid") { ExerciseItem(it.getString(0), it.getString(1), it.getString(2)) }

    fun addExercise(e: ExerciseItem) = writableDatabase.execSQL("INSERT INTO exercises VALUES (?, ?, ?)", arrayOf(e.exerciseKey, e.exerciseName, e.muscleId))

    fun updateExercise(e: ExerciseItem) =
        writableDatabase.execSQL("UPDATE exercises SET name = ?, muscle_id = ? WHERE exercise_key = ?", arrayOf(e.exerciseName, e.muscleId, e.exerciseKey))

    // The sets of one exercise, oldest first.
    fun getLiftSets(exerciseKey: String) =
        query("SELECT * FROM lift_sets WHERE exercise_key = ? ORDER BY id", exerciseKey) { LiftSet(it.getLong(0), it.getString(1), it.getDouble(2), it.getInt(3)) }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which callers keep as the LiftSet's id.
     */
    fun addLiftSet(exerciseKey: String, weight: Double, reps: Int) =
        writableDatabase.insert("lift_sets", null, ContentValues().apply { put("exercise_key", exerciseKey); put("weight", weight); put("reps", reps) })

    fun updateLiftSet(s: LiftSet) = writableDatabase.execSQL("UPDATE lift_sets SET weight = ?, reps = ? WHERE id = ?", arrayOf<Any>(s.weight, s.reps, s.id))

    fun deleteLiftSet(s: LiftSet) = writableDatabase.execSQL("DELETE FROM lift_sets WHERE id = ?", arrayOf(s.id))
}
