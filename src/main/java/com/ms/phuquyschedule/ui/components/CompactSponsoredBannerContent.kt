/*
 * Small stateless composables that make up a compact sponsored banner: a row with a tinted "QC"
 * badge beside a title, a blue motorbike icon, a sponsor label and a dimmed close icon. None takes
 * parameters or holds state, so the caller arranges them, and they can be composed in any order.
 * Their colors come from oceanBluePrimary and the MaterialTheme color scheme.
 */
package com.ms.phuquyschedule.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.TwoWheeler
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ms.phuquyschedule.ui.theme.oceanBluePrimary

/**
 * Private, so only SponsoredBannerRow uses it; it draws only the text, and the caller supplies the
 * background.
 */
@Composable
private fun QcBadge() {
    Text(
        text = "QC",
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
        color = oceanBluePrimary,
        fontSize = 9.5.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
internal fun SponsoredBannerRow() {
    Row(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // A 15% alpha fill of the same blue behind the bold blue text makes a light rounded chip
        // that keeps the text readable.
        Surface(shape = RoundedCornerShape(4.dp), color = oceanBluePrimary.copy(alpha = 0.15f)) {
            QcBadge()
        }
        Text(
            "🛵 Thuê xe máy Phú Quý",
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 11.5.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

@Composable
internal fun TwoWheelerIconBox() {
    // The Box has no modifier, so it wraps the 20dp icon and only centers it.
    Box(contentAlignment = Alignment.Center) {
        Icon(
            imageVector = Icons.Filled.TwoWheeler,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = oceanBluePrimary
        )
    }
}

@Composable
internal fun SponsorLabel() {
    // Uses the same padding and color as QcBadge but a smaller 9sp size, with no background.
    Text(
        text = "TÀI TRỢ",
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
        color = oceanBluePrimary,
        fontSize = 9.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
internal fun CloseAdIcon() {
    // Has no click handling; a caller must make it clickable. Unlike the motorbike icon, it
    // carries a description for screen readers.
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = "Thu nhỏ quảng cáo",
        modifier = Modifier.size(16.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
    )
}
