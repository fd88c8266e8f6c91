/*
 * Drives CallbackAdapter's create and handleFlag. Kind 0 returns its target as it is, and kind 1
 * builds a ServiceComponent from a RestrictedContainer. handleFlag writes a report of its string
 * only when the flag is enabled and the string is non-empty.
 */
package app.bridge

import android.content.Context
import core.AppHandle
import di.RestrictedContainer
import extension.ExtensionPoint
import ml.ReportWriter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import service.ServiceComponent
import service.ServiceListener
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class ComponentTest {
    @Test
    fun createsComponents() {
        val target = Any()
        val same = CallbackAdapter(target, 0)
        // Both calls give back the very same target, even from an empty container.
        assertSame(target, same.create(RestrictedContainer(emptyMap())))
        assertSame(target, same.create(RestrictedContainer(emptyMap())))

        // The executor wanted is qualified as background, so the unqualified Executor {} in the
        // map must not be the one chosen.
        val key = ServiceKey(Executor::class.java, "background")
        val background = Executor { it.run() }
        val listener = object : ServiceListener {}
        val extension = object : ExtensionPoint {}
        val context = RuntimeEnvironment.getApplication()
        val services =
            mapOf(
                ServiceKey.of(Context::class.java) to context,
                ServiceKey.of(AppHandle::class.java) to AppHandle("app"),
                ServiceKey.of(ServiceListener::class.java) to listener,
                ServiceKey.of(ExtensionPoint::class.java) to extension,
                ServiceKey.of(Executor::class.java) to Executor {},
                key to background,
            )
        // Kind 1 carries the qualified key it must use to look up the executor.
        val component = CallbackAdapter(key, 1).create(RestrictedContainer(services)) as ServiceComponent
        assertSame(context, component.context)
        assertEquals("app", component.identifier)
        // listeners is a provider, so it is invoked to get the instance.
        assertSame(listener, component.listeners())
        assertSame(extension, component.extension.value)
        assertSame(background, component.executor)
    }

    @Test
    fun writesReportWhenEnabled() {
        val reports = ReportWriter.directory()
        // Clears earlier reports, since the folder under tmpdir outlives a test run.
        reports.listFiles()!!.forEach { it.delete() }
        CallbackAdapter("disabled", 0).handleFlag(false)
        CallbackAdapter("", 0).handleFlag(true)
        // Neither a disabled flag nor an empty string may leave a file behind.
        assertEquals(0, reports.list()!!.size)
        CallbackAdapter("crash log", 0).handleFlag(true)
        val report = JSONObject(reports.listFiles()!!.single().readText())
        assertEquals("crash log", report.getString("content"))
        // Timestamps are whole seconds, so a difference of up to two seconds is allowed.
        assertEquals(System.currentTimeMillis() / 1000.0, report.getLong("timestamp").toDouble(), 2.0)
    }
}
