// Stand-in for the sign-in screen's answer: there is one whenever the screen answered with an intent.
package com.firebase.ui.auth

import android.content.Intent

class IdpResponse
{
    companion object
    {
        // FirebaseUI reads a response extra instead, giving null without it.
        @JvmStatic fun fromResultIntent(data: Intent?) = data?.let { IdpResponse() }
    }
}
