/*
 * A fun interface, so a lambda can serve as the callback.
 */
package signin

// Handed in by the caller to hear how a sign-in ended.
fun interface SignInCallback {
    fun onError(error: SignInError)
}
