package authdata

// An action code's operation and the emails it concerns.
class ActionCodeResult(val operation: Int, val info: EmailActionInfo)
