/*
 * Runs the app's screens under Robolectric, driving them by clicks, typed text and activity
 * results. Helpers sign in and open the main screen, fill in the exercise dialogs, open an
 * exercise and press the Add Set buttons. Each test checks what ends up on screen, in the session
 * lists and in the database. The database is read through a fresh DatabaseHelper on the
 * application context.
 */
package telratro.allfitnesslift

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.*

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*

import telratro.allfitnesslift.Authentication.LoginActivity
import telratro.allfitnesslift.Database.*
import telratro.allfitnesslift.MainPages.*
import telratro.allfitnesslift.exercises.*

@RunWith(RobolectricTestRunner::class)
class AppTest
{
    private val db get() = DatabaseHelper(RuntimeEnvironment.getApplication())

    // FirebaseAuth.getInstance() returns one shared instance, so a user set by one test would
    // otherwise carry into the next.
    @Before fun signOut() { FirebaseAuth.getInstance().currentUser = null }

    // Runs the tasks queued on the main looper, such as posted ad loads and pending dialog shows.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun loginScreen() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    // nextStartedActivity takes the intent off Robolectric's queue, so each started activity can
    // be checked only once.
    private fun assertOpensMain(login: Activity) =
        assertEquals(MainTabbedActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

    private fun items(list: AdapterView<*>) = (0 until list.count).map { list.getItemAtPosition(it) }.toString()

    // A signed-in user's login, after an exercise was saved when asked, and the main screen that it opens.
    private fun login(saved: Boolean = false): MainTabbedActivity
    {
        if (saved) db.addExercise(ExerciseItem("k", "Squat", "2"))
        FirebaseAuth.getInstance().currentUser = FirebaseUser()
        // With a user set, the login screen starts the main screen directly, and that intent
        // builds it.
        return Robolectric.buildActivity(MainTabbedActivity::class.java, shadowOf(loginScreen()).nextStartedActivity).setup().get()
    }

    // Idles first, since the dialog only appears once the queued show has run.
    private fun dialog(): AlertDialog { idle(); return ShadowDialog.getLatestDialog() as AlertDialog }

    // Fills in the exercise dialog and presses its positive button; a negative group leaves nothing to pick.
    private fun save(dialog: AlertDialog, name: String, group: Int)
    {
        dialog.findViewById<EditText>(R.id.et_exercise_name).setText(name)
        val spinner = dialog.findViewById<Spinner>(R.id.spin_muscle_group)
        if (group < 0) spinner.adapter = null else spinner.setSelection(group)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test fun signInOpensMainScreen()
    {
        val login = loginScreen()
        // With no user, the login screen asks for sign-in with a result; the providers come from
        // the email and Google builders.
        val signIn = shadowOf(login).nextStartedActivityForResult.intent
        assertEquals(listOf("password", "google.com"), signIn.getStringArrayExtra("providers")!!.toList())
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, Intent())
        assertOpensMain(login)
        assertTrue(login.isFinishing)
        assertEquals(6, SessionDataWrapper.muscleGroups.size)
    }

    @Test fun cancelledSignInShowsToast()
    {
        val login = loginScreen()
        // A cancel with no result data ends in the toast and starts no further screen.
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivity, Activity.RESULT_CANCELED, null)
        assertEquals("Login failed.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test fun signedInUserSkipsSignIn()
    {
        FirebaseAuth.getInstance().currentUser = FirebaseUser()
        assertOpensMain(loginScreen())
    }

    // The next login holds the exercise once, and the muscle groups once.
    @Test fun addExerciseKeepsItOverLogins()
    {
        val main = login()
        main.findViewById<Button>(R.id.btn_add_exercise).performClick()
        val dialog = dialog()
        assertEquals("[Chest, Back, Legs, Shoulders, Arms, Core, No muscle group]", items(dialog.findViewById<Spinner>(R.id.spin_muscle_group)))
        save(dialog, "Bench", 0)
        assertEquals("[Bench]", items(main.findViewById<ListView>(R.id.lv_exercises)))
        login()
        // Position 0 was saved as muscle id "0". A second login left one exercise and six groups,
        // not two and twelve.
        assertEquals("Bench 0 6", SessionDataWrapper.exercises.single().let { "$it ${it.muscleId} ${SessionDataWrapper.muscleGroups.size}" })
    }

    @Test fun addWithoutNameOrGroupAddsNothing()
    {
        val main = login()
        // One attempt has an empty name and the other has no group to pick; each gets a toast.
        for ((name, group) in listOf("" to 0, "Row" to -1))
        {
            main.findViewById<Button>(R.id.btn_add_exercise).performClick()
            save(dialog(), name, group)
        }
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(0, SessionDataWrapper.exercises.size + db.getExercises().size)
    }

    @Test fun editExercise()
    {
        val list = login(true).findViewById<ListView>(R.id.lv_exercises)
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        val dialog = dialog()
        // The saved muscle id "2" is preselected at position 2, since ids are positions.
        assertEquals(2, dialog.findViewById<Spinner>(R.id.spin_muscle_group).selectedItemPosition)
        save(dialog, "Front squat", 3)
        assertEquals("[Front squat]", items(list))
        // Position 3 was stored as muscle id "3" on the same single row.
        assertEquals("Front squat 3", db.getExercises().single().let { "${it.exerciseName} ${it.muscleId}" })
    }

    // Taps the saved exercise on the main screen and opens the screen that the tap starts.
    private fun exerciseScreen(): ActivityController<ExerciseActivity>
    {
        val main = login(true)
        main.findViewById<ListView>(R.id.lv_exercises).performItemClick(null, 0, 0)
        // The tap started ExerciseActivity for the key "k", and setup runs it up to resumed.
        return Robolectric.buildActivity(ExerciseActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    @Test fun unknownExerciseCloses()
    {
        // No exercise has the key "none", so the screen is finishing after setup.
        val intent = ExerciseActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "none")
        assertTrue(Robolectric.buildActivity(ExerciseActivity::class.java, intent).setup().get().isFinishing)
    }

    // Leaving the screen also stops its ad refresh timer.
    @Test fun tappedExerciseOpensWithTabsAdAndUp()
    {
        // Threads alive before the screen opens, so the Timer thread it starts can be picked out
        // later.
        val old = Thread.getAllStackTraces().keys
        val controller = exerciseScreen()
        val screen = controller.get()
        assertEquals("Squat", screen.title)
        val tabs = screen.findViewById<TabLayout>(R.id.tl_main_activity)
        assertEquals("[Add Set, Past Lifts, Graph]", (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text }.toString())
        val ad = screen.findViewById<AdView>(R.id.ad_view)
        assertEquals(screen.getString(R.string.admob_id_add_set_fragment), ad.adUnitId)
        // lastRequest is set by loadAd, so a non-null value means a load ran.
        assertNotNull(ad.lastRequest)
        // The first ImageButton in the toolbar is taken as its Up button, and clicking it finishes
        // the screen.
        val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(screen.isFinishing)
        // java.util.Timer names its threads "Timer-" plus a number, so exactly one new such thread
        // is expected.
        val timer = (Thread.getAllStackTraces().keys - old).single { it.name.startsWith("Timer") }
        controller.destroy()
        timer.join(5000)
        assertFalse(timer.isAlive)
    }

    // Enters the values on the Add Set tab and presses one of its buttons.
    private fun press(screen: ExerciseActivity, button: Int, weight: String = "", reps: String = "")
    {
        // Fragment 0 is the Add Set tab, matching the tab order.
        val view = screen.supportFragmentManager.fragments[0].view!!
        view.findViewById<EditText>(R.id.et_weight).setText(weight)
        view.findViewById<EditText>(R.id.et_reps).setText(reps)
        view.findViewById<Button>(button).performClick()
    }

    // The Past Lifts tab's list, once the database is seen to hold the same sets.
    private fun sets(screen: ExerciseActivity): String
    {
        // A LiftSet list prints the way the adapter does, for example "[60.0 x 8]", so the two
        // strings must match.
        return items(screen.supportFragmentManager.fragments[1].view as ListView).also { assertEquals(db.getLiftSets("k").toString(), it) }
    }

    @Test fun addSet()
    {
        val screen = exerciseScreen().get()
        // The Past Lifts page is on screen while the sets are added.
        screen.findViewById<ViewPager>(R.id.vp_main_activity).currentItem = 1
        idle()
        press(screen, R.id.btn_add_set, "60", "8")
        // An empty weight gives the one toast and stores nothing.
        press(screen, R.id.btn_add_set, "", "5")
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("[60.0 x 8]", sets(screen))
        // Fragment 2, the graph, reread the database and holds the single weight.
        assertEquals(listOf(60.0), (screen.supportFragmentManager.fragments[2] as LiftGraphFragment).graph!!.weights)
    }

    @Test fun updateAndDeleteTheNewestSet()
    {
        val screen = exerciseScreen().get()
        // With no sets stored, delete has no newest set and only toasts.
        press(screen, R.id.btn_delete_set)
        assertEquals(1, ShadowToast.shownToastCount())
        press(screen, R.id.btn_add_set, "60", "8")
        press(screen, R.id.btn_add_set, "70", "5")
        // Update changes only the newest set, 70 x 5, into 75 x 5.
        press(screen, R.id.btn_update_set, "75", "5")
        assertEquals("[60.0 x 8, 75.0 x 5]", sets(screen))
        press(screen, R.id.btn_delete_set)
        assertEquals("[60.0 x 8]", sets(screen))
    }
}
