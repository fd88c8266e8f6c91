// Stand-in for CameraX's LifecycleCameraProviderImpl (not served): the member this project calls.
package androidx.camera.lifecycle

import com.google.common.util.concurrent.ListenableFuture

object LifecycleCameraProviderImpl {
    // The future that the transform yields for the input.
    @Suppress("UNCHECKED_CAST")
    fun c(transform: (Any?) -> Any?, input: Any?) = transform(input) as ListenableFuture<Any?>
}
