// Stand-in for the auth plugin's n_2 (not served): the action-code operations.
package io.flutter.plugins.firebase.auth

enum class n_2 {
    PASSWORD_RESET,
    VERIFY_EMAIL,
    RECOVER_EMAIL,
    EMAIL_SIGN_IN,
    VERIFY_AND_CHANGE_EMAIL,
    REVERT_SECOND_FACTOR_ADDITION,
}
