// Stand-in for CameraX's AdapterCameraInfo (not served): the member this project calls.
package androidx.camera.core.impl

import android.util.Range
import androidx.camera.core.ZoomState

object AdapterCameraInfo {
    // The zoom state held within the range.
    @Suppress("UNCHECKED_CAST")
    fun b(range: Range<*>, state: ZoomState) = ZoomState((range as Range<Float>).clamp(state.zoomRatio))
}
