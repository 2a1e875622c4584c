/*
 * Routes the user into the app, either straight through or via the FirebaseUI sign-in screen. If
 * Firebase already holds a signed-in user, onCreate calls login() directly; otherwise
 * createLoginUI launches the sign-in activity, and onActivityResult reacts to its outcome. Both an
 * existing session and a successful sign-in end in login(). login() pushes old local data through
 * PushOldData, opens MainTabbedActivity and finishes this activity. A failed or cancelled sign-in
 * only shows a toast and leaves this activity open.
 */
package telratro.allfitnesslift.Authentication

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.auth.FirebaseAuth

import telratro.allfitnesslift.Database.DatabaseHelper
import telratro.allfitnesslift.MainPages.MainTabbedActivity
import telratro.allfitnesslift.R
import telratro.allfitnesslift.helpers.PushOldData

class LoginActivity : AppCompatActivity() {
    private var mAuth: FirebaseAuth? = null
    companion object {
        /**
         * Request code tagging the sign-in launch, so onActivityResult acts only on results from
         * createLoginUI.
         */
        private var RC_SIGN_IN = 123
    }
    internal var mGoogleApiClient: GoogleApiClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        mAuth = FirebaseAuth.getInstance()

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")

        // A persisted Firebase session skips the sign-in screen entirely.
        if(mAuth!!.currentUser != null)
            login()
        else
            createLoginUI()
    }

    private fun createLoginUI()
    {
        // Email and Google are the only sign-in choices offered.
        val providers = listOf(AuthUI.IdpConfig.EmailBuilder().build(), AuthUI.IdpConfig.GoogleBuilder().build())

        val signInIntent = AuthUI
            .getInstance()
            .createSignInIntentBuilder()
            .setAvailableProviders(providers)
            .setLogo(R.drawable.weightlift114)
            .setTheme(R.style.LoginTheme)
            .build()

        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)
            // Any non-OK result, including the user backing out, counts as failure, and the
            // sign-in screen is not launched again.
            if (resultCode == Activity.RESULT_OK) {
                // Successfully signed in
                login()
            } else {
                // Sign in failed
                Toast.makeText(this, "Login failed.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun login()
    {
        // Runs before navigation on both paths into login, a resumed session and a fresh sign-in.
        PushOldData.pushAllOldData(this, DatabaseHelper(this))

        val intent = Intent(this, MainTabbedActivity::class.java)
        startActivity(intent)
        finish() // remove from backstack
    }
}
