/*
 * Renders a sponsored banner in one of two states held by a single saveable flag: the full row
 * with icon, text and close button, or a small label alone. rememberSaveable keeps the flag across
 * configuration changes. Only the close button changes the flag, and only to false, so nothing
 * here expands a collapsed banner again.
 */
package com.ms.phuquyschedule.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ms.phuquyschedule.ui.theme.oceanBluePrimary

/** Motorbike-rental sponsored banner; the close button collapses it to a small label. */
@Composable
fun CompactSponsoredBanner(modifier: Modifier = Modifier) {
    // Starts true, so the full banner shows first.
    var expanded by rememberSaveable { mutableStateOf(true) }

    if (expanded) {
        Surface(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 4.dp),
            shape = RoundedCornerShape(12.dp),
            color = oceanBluePrimary.copy(alpha = 0.08f)
        ) {
            Row(
                modifier = Modifier.padding(start = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TwoWheelerIconBox()
                SponsoredBannerRow()
                // The weighted spacer takes the leftover width and pushes the close button to the
                // far end.
                Spacer(Modifier.weight(1f))
                // Closing only clears the flag; on the next recomposition the else branch replaces
                // the whole row.
                IconButton(onClick = { expanded = false }, modifier = Modifier.size(32.dp)) {
                    CloseAdIcon()
                }
            }
        }
    } else {
        // Uses the caller's modifier but without fillMaxWidth, so the label wraps its text. Its
        // 0.15 alpha fill is stronger than the expanded banner's 0.08.
        Surface(
            modifier = modifier.padding(horizontal = 14.dp, vertical = 2.dp),
            shape = RoundedCornerShape(4.dp),
            color = oceanBluePrimary.copy(alpha = 0.15f)
        ) {
            SponsorLabel()
        }
    }
}
