// Stand-in for the auth plugin's C_2 (not served): an action code's email and previous email.
package io.flutter.plugins.firebase.auth

class C_2 {
    var a: String? = null
    var b: String? = null
}
