package com.example.ui.components

// Item key for the steps list: passes each index and its item to the caller's key function.
class AiVisualExerciseGuideDialogItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * An index outside items throws before the caller's key function runs.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
