// Stand-in for the Firebase sign-in service, which can't be had here: it only holds the signed-in user.
package com.google.firebase.auth

class FirebaseAuth private constructor()
{
    /**
     * Settable here, whereas Firebase's currentUser has only a getter.
     */
    var currentUser: FirebaseUser? = null

    companion object
    {
        private val instance = FirebaseAuth()
        @JvmStatic fun getInstance() = instance
    }
}

class FirebaseUser
