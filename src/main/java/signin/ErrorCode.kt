/*
 * A single error code, AUTHORIZE_FAILURE, for sign-in errors.
 */
package signin

enum class ErrorCode {
    AUTHORIZE_FAILURE,
}
