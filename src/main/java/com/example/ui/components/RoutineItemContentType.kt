/*
 * Maps a list index to the content type the given function assigns to that routine.
 */
package com.example.ui.components

class RoutineItemContentType(
    private val contentType: (GymRoutine) -> Any?,
    private val items: List<GymRoutine>
) : Function1<Int, Any?> {
    operator override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
