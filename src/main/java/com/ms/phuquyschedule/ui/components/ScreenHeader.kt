/*
 * Draws a tab screen's title and subtitle in a full-width column, with smaller text and tighter
 * spacing in landscape. The top padding adds the inset from innerPadding, so the header sits below
 * whatever top space the caller's scaffold reserves.
 */
package com.ms.phuquyschedule.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Title and subtitle at the top of a tab screen.
@Composable
fun ScreenHeader(title: String, subtitle: String, innerPadding: PaddingValues, isLandscape: Boolean) {
    // Only the top padding uses innerPadding, and the sides stay at 16dp. A 24dp inset gives 36dp
    // of top padding in portrait and 30dp in landscape.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                end = 16.dp,
                top = innerPadding.calculateTopPadding() + if (isLandscape) 6.dp else 12.dp,
                bottom = if (isLandscape) 4.dp else 8.dp
            )
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = if (isLandscape) 18.sp else 22.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = subtitle,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = if (isLandscape) 12.sp else 13.sp
        )
    }
}
