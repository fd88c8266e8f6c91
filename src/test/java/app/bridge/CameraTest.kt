/*
 * Checks CallbackAdapter against camera types by kind number. Kinds 12, 13 and 16 map a value,
 * kind 15 returns a future through apply, and kinds 14 and 17 act as resolvers for
 * CallbackToFutureAdapter.
 */
package app.bridge

import android.util.Range
import androidx.camera.core.ZoomState
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.lifecycle.b_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    @Test
    fun transforms() {
        // Kind 13 clamps to the range: 8 is above 4, so the result is ZoomState(4).
        assertEquals(ZoomState(4f), CallbackAdapter(Range(1f, 4f), 13).mapFunction(ZoomState(8f)))
        assertEquals("t:x", CallbackAdapter({ x: Any? -> "t:$x" }, 16).mapFunction("x"))
        assertEquals("f:x", CallbackAdapter(b_2 { "f:$it" }, 12).mapFunction("x"))
        val future = CallbackToFutureAdapter.getFuture<Any?> { it.set("done") }
        assertEquals(future, CallbackAdapter({ _: Any? -> future }, 15).apply("x"))
    }

    @Test
    fun futureCompleters() {
        val repository = CameraRepository()
        // Kind 14 hands the completer to the repository, so the future stays pending until deinit
        // sets it to null.
        val deinit = CallbackToFutureAdapter.getFuture(CallbackAdapter(repository, 14))
        assertFalse(deinit.isDone)
        repository.deinit()
        assertEquals(null, deinit.get())
        // Kind 17 completes the future at once with the observable's value.
        assertEquals("value", CallbackToFutureAdapter.getFuture(CallbackAdapter(LiveDataObservable("value"), 17)).get())
    }
}
