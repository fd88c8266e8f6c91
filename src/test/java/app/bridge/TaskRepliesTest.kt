/*
 * Attaches CallbackAdapter as a Play services task listener under many kind numbers and checks
 * what reaches the target. Targets are a Reply for kinds 1, 2, 23 to 28 and 99, a BarcodeScanner
 * for 21, failure callbacks for 3 and 4, and success callbacks for 7, 8, 19 and 20. The tasks are
 * already settled and run on a direct executor, so each listener has fired before the assertions.
 */
package app.bridge

import authdata.ActionCodeResult
import authdata.AuthResultRaw
import authdata.EmailActionInfo
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.BarcodeScanner
import dev.steenbakker.mobile_scanner.a_2
import dev.steenbakker.mobile_scanner.d_2
import errors.ErrorMapper
import io.flutter.plugins.firebase.auth.B_2
import io.flutter.plugins.firebase.auth.n_2
import messaging.Reply
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import signin.ErrorCode
import signin.SignInCallback
import signin.SignInError
import java.lang.reflect.Proxy
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class TaskRepliesTest {
    /**
     * Runs listeners on the calling thread, so results are in place when the addOn...Listener call
     * returns.
     */
    private val direct = Executor { it.run() }
    private val boom = IllegalStateException("boom")

    // What reached the reply when a task settled under the kind.
    private fun reply(kind: Int, task: Task<Any?>): Any? {
        val got = ArrayList<Any?>()
        val reply =
            object : Reply {
                override fun complete() {
                    got += "complete"
                }

                override fun success(result: Any?) {
                    got += result
                }

                override fun error(e: Exception?) {
                    got += e
                }
            }
        task.addOnCompleteListener(direct, CallbackAdapter(reply, kind))
        // single() also fails the test if the reply is settled twice or never.
        return got.single()
    }

    private fun ok(result: Any?) = Tasks.forResult(result)

    private fun failed() = Tasks.forException<Any?>(boom)

    @Test
    fun plainReplies() {
        assertEquals("complete", reply(1, ok(null)))
        assertEquals(5, reply(2, ok(5)))
        // A failure reaches error() as the very same exception, for both kind 1 and kind 2.
        assertSame(boom, reply(1, failed()))
        assertSame(boom, reply(2, failed()))
    }

    @Test
    fun authReplies() {
        val user = AuthResultRaw("u1", "a@b.c")
        val map = mapOf("uid" to "u1", "email" to "a@b.c")
        // Kinds 23, 24, 27 and 99 all turn an AuthResultRaw into the uid and email map.
        for (kind in listOf(23, 24, 27, 99)) assertEquals(map, reply(kind, ok(user)))
        assertEquals("complete", reply(25, ok(null)))
        assertEquals("token", reply(26, ok("token")))
        // Kind 26 passes on an error that carries the message boom.
        val error = reply(26, failed()) as Exception
        assertEquals("boom", error.message)
        // ErrorMapper gives a non-empty message even without an exception.
        assertTrue(ErrorMapper.fromException(null).message!!.isNotEmpty())
    }

    @Test
    fun actionCodeReplies() {
        // Operation 0 gives PASSWORD_RESET, with the email in b.a.
        val reset = reply(28, ok(ActionCodeResult(0, EmailActionInfo("a@b.c")))) as B_2
        assertEquals(n_2.PASSWORD_RESET, reset.a)
        assertEquals("a@b.c", reset.b!!.a)
        // Operation 5 gives VERIFY_AND_CHANGE_EMAIL, with the email in b.a and the previous one in
        // b.b.
        val recover = reply(28, ok(ActionCodeResult(5, EmailActionInfo("new@b.c", "old@b.c")))) as B_2
        assertEquals(n_2.VERIFY_AND_CHANGE_EMAIL, recover.a)
        assertEquals(listOf("new@b.c", "old@b.c"), listOf(recover.b!!.a, recover.b!!.b))
        // Operation 4 gives EMAIL_SIGN_IN and leaves b.a null, even though an email is set.
        val signIn = reply(28, ok(ActionCodeResult(4, EmailActionInfo("a@b.c")))) as B_2
        assertEquals(listOf(n_2.EMAIL_SIGN_IN, null), listOf(signIn.a, signIn.b!!.a))
        // Operation 3 is expected to end in an IllegalStateException instead of a reply.
        val thrown = runCatching { reply(28, ok(ActionCodeResult(3, EmailActionInfo("a@b.c")))) }
        assertTrue(thrown.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun scanFinishedClosesScanner() {
        var closed = false
        val scanner =
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BarcodeScanner::class.java)) { _, method, _ ->
                if (method.name == "close") closed = true
                null
            } as BarcodeScanner
        // Kind 21 closes the scanner once its task has completed; the proxy records the close call
        // and returns null for any call.
        ok(listOf("code")).addOnCompleteListener(direct, CallbackAdapter(scanner, 21))
        assertTrue(closed)
    }

    @Test
    fun failures() {
        var error: SignInError? = null
        failed().addOnFailureListener(direct, CallbackAdapter(SignInCallback { error = it }, 3))
        // Kind 3 sends AUTHORIZE_FAILURE with the exception's message and a null cause.
        assertEquals(SignInError(ErrorCode.AUTHORIZE_FAILURE, "boom", null), error)
        var message: String? = null
        // Kind 4 passes on only the message string.
        failed().addOnFailureListener(direct, CallbackAdapter({ m: String? -> message = m }, 4))
        assertEquals("boom", message)
    }

    @Test
    fun successes() {
        val got = ArrayList<Any?>()
        // mapOf keeps insertion order, so kind 7 fires before kind 8.
        val targets = mapOf(7 to { r: Any? -> got += "credential $r" }, 8 to { r: Any? -> got += "handler $r" })
        for ((kind, target) in targets) ok("r").addOnSuccessListener(direct, CallbackAdapter(target, kind))
        ok("r").addOnSuccessListener(direct, CallbackAdapter(a_2 { got += "scan $it" }, 19))
        ok("r").addOnSuccessListener(direct, CallbackAdapter(d_2 { got += "other $it" }, 20))
        assertEquals(listOf("credential r", "handler r", "scan r", "other r"), got)
    }
}
