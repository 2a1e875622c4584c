// Stand-in for the sign-in screen's library: the intent it builds only carries what was set; whoever
// hosts the app plays the sign-in screen and answers with a result.
package com.firebase.ui.auth

import android.content.Intent

class AuthUI private constructor()
{
    class IdpConfig(val providerId: String)
    {
        class EmailBuilder { fun build() = IdpConfig("password") }
        class GoogleBuilder { fun build() = IdpConfig("google.com") }
    }

    class SignInIntentBuilder
    {
        private val intent = Intent("com.firebase.ui.auth.SIGN_IN")
        fun setAvailableProviders(providers: List<IdpConfig>) = apply { intent.putExtra("providers", providers.map { it.providerId }.toTypedArray()) }
        fun setLogo(logo: Int) = apply { intent.putExtra("logo", logo) }
        fun setTheme(theme: Int) = apply { intent.putExtra("theme", theme) }
        // This intent only holds the chosen extras, whereas FirebaseUI builds one that starts its
        // own sign-in activity.
        fun build() = intent
    }

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    companion object
    {
        private val instance = AuthUI()
        @JvmStatic fun getInstance() = instance
    }
}
