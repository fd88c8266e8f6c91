package handlers

// Takes the message of a failure.
typealias FailureHandler = (String?) -> Unit
