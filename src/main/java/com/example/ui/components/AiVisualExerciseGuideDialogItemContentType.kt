package com.example.ui.components

// Content type for the steps list: every item shares the default (null) content type.
class AiVisualExerciseGuideDialogItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The unused read still throws for an index outside items.
        items[index]
        return null
    }
}
