/*
 * Passes a sign-in error unchanged to the callback's onError.
 */
package relay

import signin.SignInCallback
import signin.SignInError

object ResultRelay {
    fun reportError(callback: SignInCallback, error: SignInError) = callback.onError(error)
}
