// Stand-in for the Google services client: the type only.
package com.google.android.gms.common.api

/**
 * An empty interface here, whereas the real GoogleApiClient is an abstract class.
 */
interface GoogleApiClient
