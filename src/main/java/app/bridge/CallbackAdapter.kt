/*
 * Routes many kinds of callback through one class: the integer kind, fixed at construction, picks
 * the branch each interface method runs, and target is cast to whatever type that branch expects.
 * Task completions, success and failure listeners pass results on to a Reply, a scanner or a
 * sign-in callback. Camera mapping and future-resolver calls go to camera helpers. Factory calls
 * either return target unchanged or build a ServiceComponent. loadRules parses a weights file into
 * tensors, renames their keys, builds a PredictionModel and then runs each ModelTask's rule file
 * through it. No state is shared between calls, but a kind paired with the wrong target type or
 * interface method fails with a ClassCastException.
 */
package app.bridge

import android.content.Context
import android.util.Range
import androidx.camera.core.ZoomState
import androidx.camera.core.impl.AdapterCameraInfo
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.lifecycle.LifecycleCameraProvider
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.b_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import authconv.AuthResultConverter
import authdata.ActionCodeResult
import authdata.AuthResultRaw
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanner
import core.AppHandle
import credentials.CredentialCallback
import credentials.ResultHandler
import dev.steenbakker.mobile_scanner.MobileScanner
import dev.steenbakker.mobile_scanner.a_2
import dev.steenbakker.mobile_scanner.d_2
import di.RestrictedContainer
import download.DownloadListener
import download.DownloadTask
import encoding.Encodings
import errors.ErrorMapper
import extension.ExtensionPoint
import flags.Factory
import func.Transform
import handlers.FailureHandler
import io.flutter.plugins.firebase.auth.B_2
import io.flutter.plugins.firebase.auth.C_2
import io.flutter.plugins.firebase.auth.n_2
import messaging.Reply
import ml.ModelStore
import ml.ModelTask
import ml.PredictionModel
import ml.ReportWriter
import ml.Tensor
import relay.ResultRelay
import report.ReportEntry
import rules.RuleHandler
import safety.CrashGuard
import service.ServiceComponent
import service.ServiceListener
import signin.ErrorCode
import signin.SignInCallback
import signin.SignInError
import transform.Mapper
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.concurrent.Executor
import org.json.JSONObject

// Shared callback implementation: kind selects the behaviour, target is the object it works on.
class CallbackAdapter(val target: Any?, val kind: Int) :
    RuleSink,
    OnCompleteListener<Any?>,
    OnFailureListener,
    Mapper,
    OnSuccessListener<Any?>,
    DownloadListener,
    Factory,
    CallbackToFutureAdapter.Resolver<Any?>,
    AsyncFunction<Any?, Any?> {
    /**
     * Target must be an ArrayList of ModelTask. The work runs in three stages (parse, remap, build
     * model), and each stage yields null on any problem, so a null at any stage quietly skips
     * every task.
     */
    override fun loadRules(file: File) {
        val tasks = target as ArrayList<*>
        // Weights file layout: 4-byte little-endian JSON length, JSON of tensor shapes, then float data.
        val weights: HashMap<String, Tensor>? =
            run parse@{
                // Parsing is skipped while CrashGuard marks ModelStore as crashing. A plain
                // Exception is swallowed and yields null, and other Throwables are passed to
                // handleThrowable first.
                if (!CrashGuard.isCrashing(ModelStore::class.java)) {
                    try {
                        val stream: InputStream = FileInputStream(file)
                        // The whole stream is read into one array whose size comes from
                        // available(), and every offset below indexes into that array.
                        val available = stream.available()
                        val dataStream = DataInputStream(stream)
                        val bytes = ByteArray(available)
                        dataStream.readFully(bytes)
                        dataStream.close()
                        // Files shorter than the 4-byte header fall through to null.
                        if (available >= 4) {
                            val header = ByteBuffer.wrap(bytes, 0, 4)
                            header.order(ByteOrder.LITTLE_ENDIAN)
                            val jsonLength = header.getInt()
                            // Float data begins right after the header and the JSON; for example,
                            // jsonLength 20 puts the first tensor at byte 24.
                            var offset = jsonLength + 4
                            // If the file ends before the JSON does, the result is null.
                            if (available >= offset) {
                                val json = JSONObject(String(bytes, 4, jsonLength, Encodings.charset))
                                val names = json.names()
                                val length = names.length()
                                val keys = arrayOfNulls<String>(length)
                                for (i in 0 until length) {
                                    keys[i] = names.getString(i)
                                }
                                // Sorting fixes the order in which tensors are read from the data
                                // region: names "b" and "a" mean the floats for "a" come first, so
                                // the file must store tensors in sorted-name order.
                                if (length > 1) {
                                    Arrays.sort(keys)
                                }
                                val parsed = HashMap<String, Tensor>()
                                for (key in keys) {
                                    if (key != null) {
                                        val shapeArray = json.getJSONArray(key)
                                        val rank = shapeArray.length()
                                        val shape = IntArray(rank)
                                        // Element count is the product of the dimensions: shape
                                        // [2,3] gives 6 floats, or 24 bytes. An empty shape gives
                                        // count 1.
                                        var count = 1
                                        for (i in 0 until rank) {
                                            shape[i] = shapeArray.getInt(i)
                                            count *= shape[i]
                                        }
                                        val byteCount = count * 4
                                        val end = offset + byteCount
                                        // A tensor that runs past the end of the file discards the
                                        // whole map rather than returning the tensors read so far.
                                        if (end > available) {
                                            return@parse null
                                        }
                                        val weightBuffer = ByteBuffer.wrap(bytes, offset, byteCount)
                                        weightBuffer.order(ByteOrder.LITTLE_ENDIAN)
                                        val tensor = Tensor(shape)
                                        // Copies count little-endian floats straight into the
                                        // tensor's own data array.
                                        weightBuffer.asFloatBuffer().get(tensor.data, 0, count)
                                        parsed[key] = tensor
                                        // The next tensor starts where this one ended, so tensors
                                        // are packed with no padding.
                                        offset = end
                                    }
                                }
                                return@parse parsed
                            }
                        }
                    } catch (e: Exception) {
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(ModelStore::class.java, e)
                    }
                }
                null
            }
        val remapped: HashMap<String, Tensor>? =
            run remap@{
                if (weights != null) {
                    val result = HashMap<String, Tensor>()
                    // The mapping is null when PredictionModel is marked as crashing or reading
                    // keyMapping throws; in that case every key keeps its name.
                    val mapping: Map<*, *>? =
                        if (!CrashGuard.isCrashing(PredictionModel::class.java)) {
                            try {
                                PredictionModel.keyMapping
                            } catch (e: Throwable) {
                                CrashGuard.handleThrowable(PredictionModel::class.java, e)
                                null
                            }
                        } else {
                            null
                        }
                    for ((originalKey, value) in weights) {
                        var key = originalKey
                        // Keys listed in the mapping are renamed, and keys not listed, or all keys
                        // when there is no mapping, keep their name. A key mapped to null aborts
                        // the whole remap.
                        if (mapping != null && mapping.containsKey(originalKey)) {
                            key = mapping[originalKey] as String? ?: return@remap null
                        }
                        // If two original keys map to the same name, the one seen later in HashMap
                        // iteration replaces the earlier one.
                        result[key] = value
                    }
                    return@remap result
                }
                null
            }
        val model: PredictionModel? =
            if (remapped != null) {
                try {
                    // A constructor exception gives a null model, so no task runs.
                    PredictionModel(remapped)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        if (model != null) {
            val size = tasks.size
            var index = 0
            // Walks the list by index up to the size read before the loop.
            while (index < size) {
                val task = tasks[index] as ModelTask
                index++
                val ruleFile = "${task.name}_${task.version}_rule"
                val url = task.ruleUrl
                val ruleHandler = RuleHandler(task, model)
                val file = File(ModelStore.directory(), ruleFile)
                // A download starts only when a URL exists and the file is missing, and the
                // download task gets the handler; otherwise the local file goes straight to
                // handleRuleFile, even if it does not exist.
                if (url != null && !file.exists()) {
                    DownloadTask(url, file, ruleHandler).execute()
                    continue
                }
                ruleHandler.handleRuleFile(file)
            }
        }
    }

    /**
     * Kind decides how a finished Task is turned into a reply. Kinds 1 and 2 pass the raw
     * exception on failure, and the other reply kinds map it through ErrorMapper first.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            1 -> {
                val reply = target as Reply
                if (task.isSuccessful) {
                    reply.complete()
                } else {
                    reply.error(task.exception)
                }
            }

            2 -> {
                val reply = target as Reply
                if (task.isSuccessful) {
                    reply.success(task.result)
                } else {
                    reply.error(task.exception)
                }
            }

            // The barcode scanner and the task are handed to MobileScanner.i.
            21 -> {
                MobileScanner.i(target as BarcodeScanner, task)
            }

            23 -> {
                val reply = target as Reply
                if (task.isSuccessful) {
                    reply.success(AuthResultConverter.toMap(task.result as AuthResultRaw))
                } else {
                    reply.error(ErrorMapper.fromException(task.exception))
                }
            }

            24 -> {
                val reply = target as Reply
                if (task.isSuccessful) {
                    reply.success(AuthResultConverter.toMap(task.result as AuthResultRaw))
                } else {
                    reply.error(ErrorMapper.fromException(task.exception))
                }
            }

            25 -> {
                val reply = target as Reply
                if (task.isSuccessful) {
                    reply.complete()
                } else {
                    reply.error(ErrorMapper.fromException(task.exception))
                }
            }

            // On success the result must be a String, or the cast throws.
            26 -> {
                val reply = target as Reply
                if (task.isSuccessful) {
                    reply.success(task.result as String)
                } else {
                    reply.error(ErrorMapper.fromException(task.exception))
                }
            }

            27 -> {
                val reply = target as Reply
                if (task.isSuccessful) {
                    reply.success(AuthResultConverter.toMap(task.result as AuthResultRaw))
                } else {
                    reply.error(ErrorMapper.fromException(task.exception))
                }
            }

            // Success turns an action-code result into a typed reply. Operation numbers 0, 1, 2,
            // 4, 5 and 6 map to enum values, and any other number leaves type null.
            28 -> {
                val reply = target as Reply
                if (task.isSuccessful) {
                    val raw = task.result as ActionCodeResult
                    val operation = raw.operation
                    var email: String? = null
                    val type: n_2? =
                        when (operation) {
                            0 -> n_2.PASSWORD_RESET
                            1 -> n_2.VERIFY_EMAIL
                            2 -> n_2.RECOVER_EMAIL
                            4 -> n_2.EMAIL_SIGN_IN
                            5 -> n_2.VERIFY_AND_CHANGE_EMAIL
                            6 -> n_2.REVERT_SECOND_FACTOR_ADDITION
                            else -> null
                        }
                    val rawInfo = raw.info
                    val previousEmail: String?
                    if (rawInfo != null && operation == 1 || operation == 0) {
                        email = rawInfo.email()
                        previousEmail = null
                    } else if (operation != 2 && operation != 5) {
                        previousEmail = null
                    } else {
                        email = rawInfo.email as String
                        previousEmail = rawInfo.previousEmail
                    }
                    val dartResultData = C_2()
                    dartResultData.a = email
                    dartResultData.b = previousEmail
                    val actionCodeInfo = B_2()
                    // An unmapped operation throws here, after the email fields are built and
                    // before the reply is called, so the exception leaves onComplete and the reply
                    // gets no answer.
                    if (type == null) {
                        throw IllegalStateException("Nonnull field \"operation\" is null.")
                    }
                    actionCodeInfo.a = type
                    actionCodeInfo.b = dartResultData
                    reply.success(actionCodeInfo)
                } else {
                    reply.error(ErrorMapper.fromException(task.exception))
                }
            }

            else -> {
                val reply = target as Reply
                if (task.isSuccessful) {
                    reply.success(AuthResultConverter.toMap(task.result as AuthResultRaw))
                } else {
                    reply.error(ErrorMapper.fromException(task.exception))
                }
            }
        }
    }

    /**
     * Kind 3 wraps the exception message in a SignInError with AUTHORIZE_FAILURE and reports it
     * through ResultRelay. Every other kind hands the exception to MobileScanner.k.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            3 ->
                ResultRelay.reportError(
                    target as SignInCallback,
                    SignInError(ErrorCode.AUTHORIZE_FAILURE, e.message, null),
                )

            else -> {
                MobileScanner.k(target as FailureHandler, e)
            }
        }
    }

    /**
     * Used as a mapping function. Kind 13 pairs a Range target with a ZoomState input, kind 16
     * passes input through a Transform, and any other kind goes to ProcessCameraProvider.a.
     */
    override fun mapFunction(input: Any?): Any? =
        when (kind) {
            13 -> AdapterCameraInfo.b(target as Range<*>, input as ZoomState)
            16 -> LifecycleCameraProvider.b(target as Transform, input)
            else ->
                ProcessCameraProvider.a(target as b_2, input)
        }

    /**
     * The value returned here is the resolver's return value for the future being built; kind 14
     * uses CameraRepository and every other kind uses LiveDataObservable.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? =
        when (kind) {
            14 -> CameraRepository.b(target as CameraRepository, completer)
            else -> LiveDataObservable.a(target as LiveDataObservable, completer)
        }

    /**
     * Kinds 8 to 11 share one path: the result is passed to a ResultHandler. Kind 7 hands target
     * and result to a CredentialProviderPlayServicesImpl helper, kind 19 to MobileScanner.b, and
     * any other kind to MobileScanner.l.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            7 -> CredentialProviderPlayServicesImpl.`$r8$lambda$wBiSTxUbOhG0ep8ucfM6ivfiSz8`(target as CredentialCallback, result)
            8, 9, 10, 11 -> (target as ResultHandler).invoke(result)
            19 -> MobileScanner.b(target as a_2, result)
            else -> MobileScanner.l(target as d_2, result)
        }
    }

    /**
     * Kind 0 returns target as a fixed instance and ignores the container. Other kinds need a
     * RestrictedContainer and a ServiceKey target, which selects the qualified Executor for the
     * new ServiceComponent.
     */
    override fun create(container: ServiceContainer): Any? =
        when (kind) {
            0 -> target
            else -> {
                val key = target as ServiceKey
                val restricted = container as RestrictedContainer
                ServiceComponent(
                    restricted.get(Context::class.java) as Context,
                    (restricted.get(AppHandle::class.java) as AppHandle).identifier(),
                    restricted.providerOf(
                        ServiceKey.of(
                            ServiceListener::class.java,
                        ),
                    ),
                    restricted.lazyOf(ExtensionPoint::class.java),
                    restricted.qualified(key) as Executor,
                )
            }
        }

    /**
     * Ignores kind; every call forwards target and input to LifecycleCameraProviderImpl.c.
     */
    override fun apply(input: Any?): ListenableFuture<Any?> = LifecycleCameraProviderImpl.c(target as Transform, input)

    /**
     * Acts only when the flag is enabled. The target string is parsed into a ReportEntry, which is
     * written only if both content and timestamp are present. Any exception from parsing or
     * writing is dropped.
     */
    override fun handleFlag(enabled: Boolean) {
        val str = target as String
        if (enabled) {
            try {
                val report = ReportEntry(str)
                if (report.content != null && report.timestamp != null) {
                    ReportWriter.write(report.name, report.toString())
                }
            } catch (_: Exception) {
            }
        }
    }
}
