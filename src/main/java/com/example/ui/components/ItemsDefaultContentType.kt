package com.example.ui.components

// Default content type for list items: none.
class ItemsDefaultContentType : (Any?) -> Any? {
    /**
     * Every item gets null, so all items share one type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = ItemsDefaultContentType()
    }
}
