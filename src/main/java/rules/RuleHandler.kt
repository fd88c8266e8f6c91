/*
 * A DownloadListener whose loadRules stores the given file as the task's rule file, then attaches
 * the model fixed at construction.
 */
package rules

import download.DownloadListener
import ml.ModelTask
import ml.PredictionModel
import java.io.File

// Gives a task its rule file and the model, once the file is at hand.
class RuleHandler(val task: ModelTask, val model: PredictionModel) : DownloadListener {
    fun handleRuleFile(file: File) {
        task.ruleFile = file
        task.model = model
    }

    override fun loadRules(file: File) = handleRuleFile(file)
}
