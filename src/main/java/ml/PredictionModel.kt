/*
 * Building a model fails fast: the init check throws IllegalArgumentException unless weights holds
 * every renamed tensor, and extra tensors are allowed.
 */
package ml

// The model built from the weights; it needs every tensor that keyMapping renames to.
class PredictionModel(val weights: Map<String, Tensor>) {
    init {
        // For example, weights that lack embeddings give the message Missing tensors:
        // [embeddings].
        val missing = keyMapping.values.filter { it !in weights }
        require(missing.isEmpty()) { "Missing tensors: $missing" }
    }

    companion object {
        // Stored tensor name -> the model's name for it.
        val keyMapping: Map<String, String> =
            mapOf(
                "embed.weight" to "embeddings",
                "dense.weight" to "dense_kernel",
                "dense.bias" to "dense_bias",
            )
    }
}
