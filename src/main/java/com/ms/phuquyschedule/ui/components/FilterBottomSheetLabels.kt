/*
 * Text labels for a filter bottom sheet's reset and apply actions; as RowScope extensions they can
 * only be called inside a Row content lambda.
 */
package com.ms.phuquyschedule.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ms.phuquyschedule.ui.theme.oceanBluePrimary

@Composable
internal fun RowScope.ResetFilterLabel() {
    Text(
        text = "Đặt lại",
        color = oceanBluePrimary,
        fontWeight = FontWeight.SemiBold
    )
}

@Composable
internal fun RowScope.ApplyFilterLabel() {
    // With no color set, the text takes the content color of its enclosing container.
    Text(
        text = "Áp Dụng Bộ Lọc",
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold
    )
}
