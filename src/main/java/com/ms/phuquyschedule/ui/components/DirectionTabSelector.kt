/*
 * Draws a two-part toggle for picking one of two TripDirection values, each button showing an
 * origin, an arrow and a destination. DirectionTabSelector works out the compact flag and the
 * dark- or light-theme colours once, then passes the compact flag and each button's selected state
 * to two DirectionButton calls. Each button's click calls onDirectionSelected with its own fixed
 * direction. No selection is stored here: the caller owns selectedDirection and must pass the new
 * value back in before the highlight moves.
 */
package com.ms.phuquyschedule.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ms.phuquyschedule.data.model.TripDirection
import com.ms.phuquyschedule.ui.theme.isAppInDarkTheme
import com.ms.phuquyschedule.ui.theme.liquidGlassOceanGradient

@Composable
fun DirectionTabSelector(
    selectedDirection: TripDirection,
    onDirectionSelected: (TripDirection) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Screens narrower than 360dp use the compact layout. For example, at 340dp the outer padding
    // is 10dp instead of 14dp, text is 11.5sp instead of 12.5sp and the icon is 12dp instead of
    // 14dp.
    val compact = LocalConfiguration.current.screenWidthDp < 360
    val isDark = isAppInDarkTheme()
    // Both fills have alpha 0x33 (about 20%), so the container is translucent over whatever lies
    // behind it.
    val containerColor = if (isDark) Color(0x331E293B) else Color(0x33FFFFFF)
    val borderBrush = if (isDark) {
        Brush.linearGradient(listOf(Color(0x33FFFFFF), Color(0x10FFFFFF)))
    } else {
        Brush.linearGradient(listOf(Color(0x99FFFFFF), Color(0x33FFFFFF)))
    }
    // The border uses the same 14dp corner radius as the Surface shape, so the outline follows the
    // rounded corners.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = if (compact) 10.dp else 14.dp, vertical = 4.dp)
            .border(1.dp, borderBrush, RoundedCornerShape(14.dp)),
        shape = RoundedCornerShape(14.dp),
        color = containerColor,
        shadowElevation = 0.dp,
    ) {
        // The 3dp inner padding plus the 11dp button radius keep each highlighted button inside
        // the container's 14dp corners.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(3.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both buttons get weight(1f), so the width is split equally whatever the label
            // lengths. The selected flag comes from comparing against the caller's value.
            DirectionButton(
                text = "Phan Thiết",
                trailing = "Phú Quý",
                selected = selectedDirection == TripDirection.PHAN_THIET_TO_PHU_QUY,
                compact = compact,
                onClick = { onDirectionSelected(TripDirection.PHAN_THIET_TO_PHU_QUY) },
                modifier = Modifier.weight(1f),
            )
            DirectionButton(
                text = "Phú Quý",
                trailing = "Phan Thiết",
                selected = selectedDirection == TripDirection.PHU_QUY_TO_PHAN_THIET,
                compact = compact,
                onClick = { onDirectionSelected(TripDirection.PHU_QUY_TO_PHAN_THIET) },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

@Composable
private fun DirectionButton(
    text: String,
    trailing: String,
    selected: Boolean,
    compact: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both labels share this colour, which fades over 180ms when the selection changes. The arrow
    // tint and the font weight switch at once instead.
    val contentColor by animateColorAsState(
        targetValue = if (selected) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
        animationSpec = tween(180),
        label = "tab_content",
    )
    val shape = RoundedCornerShape(11.dp)
    // clip comes first, so the gradient, the border and the click ripple all stay inside the
    // rounded shape.
    Box(
        modifier = modifier
            .clip(shape)
            .then(
                if (selected) {
                    Modifier
                        .background(liquidGlassOceanGradient)
                        .border(
                            1.dp,
                            Brush.linearGradient(
                                listOf(Color.White.copy(alpha = 0.50f), Color.White.copy(alpha = 0.10f)),
                            ),
                            shape,
                        )
                } else {
                    // An unselected button has no fill, so the container's translucent colour
                    // shows through.
                    Modifier.background(Color.Transparent)
                },
            )
            .clickable(onClick = onClick)
            .padding(
                horizontal = 2.dp,
                vertical = if (compact) 7.5.dp else 8.5.dp,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // With softWrap off and one line at most, a label that does not fit is cut off rather
            // than wrapping onto a second line.
            Text(
                text = text,
                color = contentColor,
                fontSize = if (compact) 11.5.sp else 12.5.sp,
                fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.SemiBold,
                softWrap = false,
                maxLines = 1,
            )
            // The null contentDescription leaves the arrow out of accessibility services. The
            // AutoMirrored icon flips in right-to-left layouts. The padding sits inside the given
            // size, so the drawn glyph is narrower: 14dp minus 2×2dp leaves 10dp.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = null,
                modifier = Modifier
                    .size(if (compact) 12.dp else 14.dp)
                    .padding(horizontal = 2.dp),
                tint = if (selected) Color.White.copy(alpha = 0.95f) else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
            )
            Text(
                text = trailing,
                color = contentColor,
                fontSize = if (compact) 11.5.sp else 12.5.sp,
                fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.SemiBold,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}
