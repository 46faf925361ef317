package com.ms.phuquyschedule.ui.screens

// Default key: no explicit key for any item.
object SavedTripsScreenSavedTripsScreenLambdaLambdaLambdaInlinedItemsDefaultClosure18x17x16x1 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
