/*
 * Maps a list index to the key the given function derives from that routine.
 */
package com.example.ui.components

class RoutineItemKey(
    private val key: (GymRoutine) -> Any,
    private val items: List<GymRoutine>
) : Function1<Int, Any> {
    operator override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
