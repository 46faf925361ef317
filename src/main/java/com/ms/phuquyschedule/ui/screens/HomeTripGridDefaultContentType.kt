/*
 * Supplies a content-type function that returns null for every grid item.
 */
package com.ms.phuquyschedule.ui.screens

object HomeTripGridDefaultContentType: (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
