/*
 * Turns an item-based content-type function into the index-based form a lazy grid calls.
 */
package com.ms.phuquyschedule.ui.screens

class HomeTripGridItemContentType(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>): (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
