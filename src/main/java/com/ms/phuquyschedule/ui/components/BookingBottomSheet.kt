/*
 * Shows a booking sheet for one ferry company: its logo, name and description, an optional ship
 * name, and buttons that hand off to other apps. Each button appears only when its FerryCompany
 * field is non-blank. A hotline opens the dialer with the number filled in, and a booking URL
 * opens in whichever app handles ACTION_VIEW. Both go through openIntent, so on a device with no
 * dialer or browser a tap simply does nothing. Closing the sheet is left to the caller through
 * onDismiss.
 */
package com.ms.phuquyschedule.ui.components

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ms.phuquyschedule.data.model.FerryCompany

/**
 * ModalBottomSheet and its state are experimental Material 3 APIs, hence the opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BookingBottomSheet(company: FerryCompany, shipName: String?, onDismiss: () -> Unit) {
    // Read during composition and captured by the click lambdas, which run outside composition
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // skipPartiallyExpanded opens the sheet at full height at once, with no half-height stop.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(company.logoResId),
                    contentDescription = company.displayName,
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(12.dp))
                )
                Spacer(Modifier.width(12.dp))
                Column {
                    Text(
                        text = company.displayName,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = company.description,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 12.sp
                    )
                }
            }
            // A null shipName hides the line along with its spacer, so no gap is left under the
            // header.
            if (shipName != null) {
                Spacer(Modifier.height(12.dp))
                Text(
                    text = shipName,
                    color = company.brandColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Spacer(Modifier.height(16.dp))
            if (company.hotline.isNotBlank()) {
                // ACTION_DIAL only fills in the number and the user still presses call, so no
                // CALL_PHONE permission is needed. The raw hotline goes into the tel: URI, while
                // hotlineDisplay is only the label, so the shown text may differ from the digits
                // dialed.
                Button(
                    onClick = { context.openIntent(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${company.hotline}"))) },
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = company.brandColor, contentColor = Color.White),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Gọi hotline ${company.hotlineDisplay}", fontWeight = FontWeight.Bold)
                }
                // The spacer sits inside the hotline branch, so no extra gap appears when only the
                // booking button is shown.
                Spacer(Modifier.height(8.dp))
            }
            if (company.bookingUrl.isNotBlank()) {
                // The outlined style makes the website the secondary action next to the filled
                // hotline button.
                OutlinedButton(
                    onClick = { context.openIntent(Intent(Intent.ACTION_VIEW, Uri.parse(company.bookingUrl))) },
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Đặt vé trên website")
                }
            }
        }
    }
}

// Starts the intent; does nothing when no app can handle it.
internal fun Context.openIntent(intent: Intent) {
    // Only ActivityNotFoundException is caught; any other exception from startActivity still
    // propagates.
    try {
        startActivity(intent)
    } catch (_: ActivityNotFoundException) {
    }
}
