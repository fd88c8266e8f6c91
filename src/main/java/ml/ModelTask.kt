/*
 * ruleFile and model start null, and RuleHandler sets both together once its file is at hand.
 */
package ml

import java.io.File

// A task that needs the rule file <name>_<version>_rule, fetched from ruleUrl when missing.
class ModelTask(val name: String, val version: Int, val ruleUrl: String? = null) {
    var ruleFile: File? = null
    var model: PredictionModel? = null
}
