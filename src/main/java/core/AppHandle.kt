/*
 * Names an app, and identifier() returns that same name.
 */
package core

// The app a component belongs to.
class AppHandle(val name: String) {
    fun identifier() = name
}
