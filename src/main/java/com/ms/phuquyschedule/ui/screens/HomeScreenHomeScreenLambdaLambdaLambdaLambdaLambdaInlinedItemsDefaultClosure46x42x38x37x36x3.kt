package com.ms.phuquyschedule.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class HomeScreenHomeScreenLambdaLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure46x42x38x37x36x3(
    private val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
    private val items: List<Any?>
): (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan =
        span(p1, items[p2])
}
