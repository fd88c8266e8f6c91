// Stand-in for CredentialProviderPlayServicesImpl, whose served build lacks the member called here.
package androidx.credentials.playservices

class CredentialProviderPlayServicesImpl {
    companion object {
        // Hands a credential result to the caller's callback.
        fun `$r8$lambda$wBiSTxUbOhG0ep8ucfM6ivfiSz8`(callback: (Any?) -> Unit, result: Any?) = callback(result)
    }
}
