package com.ms.phuquyschedule.ui.screens

object HomeScreenHomeScreenLambdaLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure46x42x38x37x36x1: (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
