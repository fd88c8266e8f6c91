// Stand-in for CameraX's LiveDataObservable (not served): an observable current value.
package androidx.camera.core.impl

import androidx.concurrent.futures.CallbackToFutureAdapter

class LiveDataObservable(val value: Any?) {
    companion object {
        // Completes the future with the current value.
        fun a(observable: LiveDataObservable, completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
            completer.set(observable.value)
            return "fetchData"
        }
    }
}
