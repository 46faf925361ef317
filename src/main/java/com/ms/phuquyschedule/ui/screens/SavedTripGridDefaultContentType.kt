package com.ms.phuquyschedule.ui.screens

// Default content type: no content type for any item.
object SavedTripGridDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
