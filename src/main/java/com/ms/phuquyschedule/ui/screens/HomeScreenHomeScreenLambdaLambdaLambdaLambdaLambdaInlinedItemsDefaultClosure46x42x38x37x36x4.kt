package com.ms.phuquyschedule.ui.screens

class HomeScreenHomeScreenLambdaLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure46x42x38x37x36x4(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>): (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
