// Stand-in for CameraX's CameraRepository (not served): completes a kept completer when deinit ends.
package androidx.camera.core.impl

import androidx.concurrent.futures.CallbackToFutureAdapter

class CameraRepository {
    private var deinitCompleter: CallbackToFutureAdapter.Completer<Any?>? = null

    /**
     * Only completes the kept completer, whereas CameraX's deinit releases the cameras and returns
     * a future.
     */
    fun deinit() {
        deinitCompleter?.set(null)
    }

    companion object {
        fun b(repository: CameraRepository, completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
            repository.deinitCompleter = completer
            return "CameraRepository-deinit"
        }
    }
}
