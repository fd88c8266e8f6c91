/*
 * Builds weights files by hand and feeds them through DownloadTask, or straight to loadRules.
 * Every task must get its rule file and one shared PredictionModel, while malformed weights or a
 * crash mark on PredictionModel must leave tasks untouched.
 */
package app.bridge

import download.DownloadTask
import ml.ModelStore
import ml.ModelTask
import ml.PredictionModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import safety.CrashGuard
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    // JSON names out of sorted order; floats in sorted-name order: dense.bias, dense.weight, embed.weight.
    private val json = """{"embed.weight":[2,2],"dense.weight":[2],"dense.bias":[1]}"""
    /**
     * Seven floats: 1 for dense.bias [1], 2 for dense.weight [2], and 4 for embed.weight [2,2].
     */
    private val floats = floatArrayOf(0.5f, 1f, 2f, 3f, 4f, 5f, 6f)

    private fun weights(json: String = this.json, floats: FloatArray = this.floats): File {
        // The layout is little-endian: a 4-byte JSON length, the JSON bytes, then 4 bytes per
        // float. json.length counts bytes only because the JSON is ASCII.
        val buffer = ByteBuffer.allocate(4 + json.length + 4 * floats.size).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(json.length).put(json.toByteArray())
        floats.forEach { buffer.putFloat(it) }
        return File.createTempFile("weights", ".bin").apply { writeBytes(buffer.array()) }
    }

    /**
     * Follows ModelTask's name pattern: the name, version 1, then _rule.
     */
    private fun ruleFile(name: String) = File(ModelStore.directory(), "${name}_1_rule")

    @Test
    fun loadsRulesIntoEveryTask() {
        val local = ruleFile("local").apply { writeText("local rules") }
        // Deleted so that the remote task's file must come from its ruleUrl.
        ruleFile("remote").delete()
        val source = File.createTempFile("rules", ".txt").apply { writeText("remote rules") }
        val tasks = arrayListOf(ModelTask("local", 1), ModelTask("remote", 1, source.toURI().toString()))
        val weightsFile = File.createTempFile("fetched", ".bin")
        // The weights are copied into weightsFile, then loaded for both tasks through the
        // listener.
        DownloadTask(weights().toURI().toString(), weightsFile, CallbackAdapter(tasks, 0)).execute()
        assertEquals(local, tasks[0].ruleFile)
        assertEquals("remote rules", tasks[1].ruleFile!!.readText())
        val model = tasks[1].model!!
        // PredictionModel has no equals, so this checks that both tasks share one instance.
        assertEquals(tasks[0].model, model)
        assertArrayEquals(floatArrayOf(0.5f), model.weights["dense_bias"]!!.data, 0f)
        assertArrayEquals(floatArrayOf(1f, 2f), model.weights["dense_kernel"]!!.data, 0f)
        assertArrayEquals(floatArrayOf(3f, 4f, 5f, 6f), model.weights["embeddings"]!!.data, 0f)
    }

    @Test
    fun badWeightsGiveNothing() {
        ruleFile("local").writeText("local rules")
        // Two bytes cannot even hold the 4-byte length.
        val short = File.createTempFile("short", ".bin").apply { writeBytes(byteArrayOf(1, 0)) }
        // Six floats where the shapes need seven.
        val cut = weights(floats = floats.copyOf(6))
        // embed.weight is absent, so the embeddings tensor that the model requires is missing.
        val missing = weights(json = """{"dense.weight":[2],"dense.bias":[1]}""", floats = floats.copyOf(3))
        for (file in listOf(short, cut, missing)) {
            val task = ModelTask("local", 1)
            CallbackAdapter(arrayListOf(task), 0).loadRules(file)
            assertNull(task.ruleFile)
            assertNull(task.model)
        }
        // With the key mapping flagged by CrashGuard, loading gives nothing and doesn't throw.
        val crashing = CrashGuard::class.java.getDeclaredField("crashing").apply { isAccessible = true }
        CrashGuard.handleThrowable(PredictionModel::class.java, Error())
        val task = ModelTask("local", 1)
        // Removing the mark in finally keeps this process-wide mark from reaching other tests,
        // even if the load throws.
        try {
            CallbackAdapter(arrayListOf(task), 0).loadRules(weights())
        } finally {
            (crashing.get(CrashGuard) as MutableSet<*>).remove(PredictionModel::class.java)
        }
        assertNull(task.model)
    }
}
