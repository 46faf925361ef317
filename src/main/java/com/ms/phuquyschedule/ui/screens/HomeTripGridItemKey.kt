/*
 * Turns an item-based key function into the index-based form a lazy grid calls.
 */
package com.ms.phuquyschedule.ui.screens

class HomeTripGridItemKey(private val key: Function1<Any?, Any?>, private val items: List<Any?>): (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
