// Stand-in for the auth plugin's B_2 (not served): an action-code reply, operation and data.
package io.flutter.plugins.firebase.auth

class B_2 {
    var a: n_2? = null
    var b: C_2? = null
}
