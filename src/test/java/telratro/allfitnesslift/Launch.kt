// The start, run with: mvn test -Dtest=Launch. It launches the app under Robolectric, plays the
// sign-in stand-in, prints the screens it reaches and saves a screenshot.
package telratro.allfitnesslift

import android.app.Activity
import android.content.Intent
import android.graphics.*
import android.widget.ListView

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

import java.io.File

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import telratro.allfitnesslift.Authentication.LoginActivity
import telratro.allfitnesslift.Database.SessionDataWrapper
import telratro.allfitnesslift.MainPages.MainTabbedActivity

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch
{
    @Test
    fun start()
    {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val signIn = shadowOf(login).nextStartedActivityForResult
        println("Screen: LoginActivity started the sign-in screen with ${signIn.intent.getStringArrayExtra("providers")!!.toList()}")
        FirebaseAuth.getInstance().currentUser = FirebaseUser()
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        val main = Robolectric.buildActivity(MainTabbedActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val list = main.findViewById<ListView>(R.id.lv_exercises)
        println("Screen: ${main.javaClass.simpleName} lists ${list.count} exercises; muscle groups ${SessionDataWrapper.muscleGroups}")
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/main-screen.png")
    }
}
