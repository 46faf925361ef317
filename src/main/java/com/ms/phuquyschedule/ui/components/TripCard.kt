/*
 * Renders one trip as a tappable card: a brand-coloured edge bar, the company logo and ship name
 * with a bookmark toggle, departure and estimated arrival times beside a live-status chip, and
 * seats, price and a booking button. The card keeps no state of its own. Everything shown comes
 * from the Trip and the isSaved flag, and each user action goes back to the caller through one of
 * three callbacks. The colour from trip.companyEnum is reused for the edge bar, the company name
 * and the booking button.
 */
package com.ms.phuquyschedule.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ms.phuquyschedule.data.model.Trip
import com.ms.phuquyschedule.data.model.TripLiveStatus
import com.ms.phuquyschedule.ui.theme.isAppInDarkTheme
import com.ms.phuquyschedule.ui.theme.liquidGlassSurfaceDark
import com.ms.phuquyschedule.ui.theme.liquidGlassSurfaceLight
import com.ms.phuquyschedule.ui.theme.oceanBluePrimary

/**
 * A tap anywhere on the card calls onDetailClick, while the bookmark and booking buttons handle
 * their own taps and call their own callbacks instead. isSaved only chooses the bookmark icon,
 * tint and description, and the card never flips it. The caller must pass the new value after
 * onBookmarkClick for the icon to change.
 */
@Composable
fun TripCard(
    trip: Trip,
    isSaved: Boolean,
    onBookmarkClick: () -> Unit,
    onDetailClick: () -> Unit,
    onBookingClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val isDark = isAppInDarkTheme()
    val company = trip.companyEnum
    val brand = company.brandColor
    val status = trip.getLiveStatus()
    val onSurface = MaterialTheme.colorScheme.onSurface
    val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant

    // With zero elevation, only the theme-dependent container colour sets the card off from the
    // background. The 5dp vertical outer padding means two stacked cards sit 10dp apart.
    Card(
        onClick = onDetailClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 5.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isDark) liquidGlassSurfaceDark else liquidGlassSurfaceLight
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // IntrinsicSize.Min makes the row as tall as its children's minimum intrinsic height,
        // which is set by the text column. That gives the 4dp accent Box a bounded height to fill,
        // so the bar always matches the card's content height.
        Row(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
            // Brand colour accent on the left edge
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .fillMaxHeight()
                    .background(brand)
            )
            // The end padding is small because the status chip and the booking button below add
            // their own 8dp end padding.
            Column(modifier = Modifier.padding(start = 10.dp, end = 4.dp, top = 8.dp, bottom = 10.dp)) {
                // ── Company and ship ──
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Crop fills the 34dp square even when the logo's aspect ratio differs, and
                    // the clip then rounds the corners.
                    Image(
                        painter = painterResource(company.logoResId),
                        contentDescription = company.displayName,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .size(34.dp)
                            .clip(RoundedCornerShape(9.dp))
                    )
                    Spacer(Modifier.width(8.dp))
                    // weight(1f) gives the names all the width between the logo and the bookmark
                    // button. With maxLines = 1, a long ship name is cut off rather than pushing
                    // the button out of the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(trip.cleanShipName, color = onSurface, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                        Text(company.displayName, color = brand, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                    }
                    IconButton(onClick = onBookmarkClick) {
                        Icon(
                            imageVector = if (isSaved) Icons.Filled.Bookmark else Icons.Outlined.BookmarkBorder,
                            contentDescription = if (isSaved) "Bỏ lưu chuyến" else "Lưu chuyến",
                            tint = if (isSaved) oceanBluePrimary else onSurfaceVariant
                        )
                    }
                }

                Spacer(Modifier.height(6.dp))

                // ── Departure → estimated arrival, live status ──
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column {
                        Text("Xuất bến", color = onSurfaceVariant, fontSize = 10.sp)
                        Text(trip.cleanDepartureTime, color = onSurface, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
                    }
                    Text("→", color = onSurfaceVariant, fontSize = 14.sp, modifier = Modifier.padding(horizontal = 10.dp))
                    Column {
                        Text("Dự kiến", color = onSurfaceVariant, fontSize = 10.sp)
                        Text(trip.getCleanArrivalTime(), color = onSurface, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                    }
                    // The weighted spacer absorbs the free width, so the status chip stays at the
                    // right end whatever the length of the time strings.
                    Spacer(Modifier.weight(1f))
                    // This when has no else branch, so it must name every TripLiveStatus value. A
                    // new status would need its own colour here before this compiles.
                    val statusColor = when (status) {
                        TripLiveStatus.NOT_DEPARTED -> oceanBluePrimary
                        TripLiveStatus.DEPARTED -> Color(0xFFF59E0B)
                        TripLiveStatus.ARRIVED -> Color(0xFF16A34A)
                    }
                    // One colour drives the chip: the same status colour at 12% alpha as
                    // background and at full strength for the text.
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = statusColor.copy(alpha = 0.12f),
                        modifier = Modifier.padding(end = 8.dp)
                    ) {
                        Text(
                            text = status.title,
                            color = statusColor,
                            fontSize = 10.5.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
                        )
                    }
                }

                Spacer(Modifier.height(8.dp))

                // ── Seats, price, booking ──
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        // The seat text turns a fixed red only when isAvailable() returns false,
                        // otherwise it uses the muted colour. The text and the colour come from
                        // two separate calls on the trip.
                        Text(
                            trip.getSeatsAvailableText(),
                            color = if (trip.isAvailable()) onSurfaceVariant else Color(0xFFDC2626),
                            fontSize = 11.5.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        Text(trip.getFormattedPrice(), color = oceanBluePrimary, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
                    }
                    // The container takes the company brand colour with white content. The fixed
                    // 32dp height and 4dp vertical content padding keep the button compact in the
                    // row.
                    Button(
                        onClick = onBookingClick,
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = brand, contentColor = Color.White),
                        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 4.dp),
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .height(32.dp)
                    ) {
                        Text("Đặt vé", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
