package com.ms.phuquyschedule.ui.screens

class HomeScreenHomeScreenLambdaLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure46x42x38x37x36x2(private val key: Function1<Any?, Any?>, private val items: List<Any?>): (Int) -> Any? {
    override fun invoke(p1: Int): Any? = key(items[p1])
}
