package authdata

// The few fields of a sign-in result that a reply needs.
class AuthResultRaw(val uid: String, val email: String?)
