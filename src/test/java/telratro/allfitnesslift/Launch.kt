// The start, run with: mvn test -Dtest=Launch. It launches the app under Robolectric, plays the
// sign-in stand-in and prints the screens it reaches.
package telratro.allfitnesslift

import android.app.Activity
import android.content.Intent
import android.widget.ListView

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

import telratro.allfitnesslift.Authentication.LoginActivity
import telratro.allfitnesslift.Database.SessionDataWrapper
import telratro.allfitnesslift.MainPages.MainTabbedActivity

/**
 * Robolectric runs the activities on the JVM, so this needs no device or emulator.
 */
@RunWith(RobolectricTestRunner::class)
class Launch
{
    @Test
    fun start()
    {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The login screen, with no user yet, asks for sign-in and expects a result.
        val signIn = shadowOf(login).nextStartedActivityForResult
        println("Screen: LoginActivity started the sign-in screen with ${signIn.intent.getStringArrayExtra("providers")!!.toList()}")
        // The user is set before the answer, as a finished sign-in would leave it.
        FirebaseAuth.getInstance().currentUser = FirebaseUser()
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        // The main screen is built from the intent the login screen started after the OK result.
        val main = Robolectric.buildActivity(MainTabbedActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val list = main.findViewById<ListView>(R.id.lv_exercises)
        // Muscle groups print by name, since MuscleGroup.toString returns it.
        println("Screen: ${main.javaClass.simpleName} lists ${list.count} exercises; muscle groups ${SessionDataWrapper.muscleGroups}")
    }
}
