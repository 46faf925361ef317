package com.ms.phuquyschedule.ui.screens

class SavedTripsScreenSavedTripsScreenLambdaLambdaLambdaInlinedItemsDefaultClosure18x17x16x2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
