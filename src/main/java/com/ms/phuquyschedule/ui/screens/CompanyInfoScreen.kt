/*
 * Lists each company from FerryCompany.realCompanies as a card with logo, name, hotline,
 * description, a call button and a website button, under a shared screen header. Nothing here is
 * kept in state. The theme only picks the background and card colours, and each company's
 * brandColor tints its name and buttons. Taps build Android intents from the company's hotline or
 * bookingUrl and pass them to the context's openIntent extension.
 */
package com.ms.phuquyschedule.ui.screens

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ms.phuquyschedule.data.model.FerryCompany
import com.ms.phuquyschedule.ui.components.ScreenHeader
import com.ms.phuquyschedule.ui.components.openIntent
import com.ms.phuquyschedule.ui.theme.isAppInDarkTheme
import com.ms.phuquyschedule.ui.theme.liquidGlassBackgroundDark
import com.ms.phuquyschedule.ui.theme.liquidGlassBackgroundLight
import com.ms.phuquyschedule.ui.theme.liquidGlassSurfaceDark
import com.ms.phuquyschedule.ui.theme.liquidGlassSurfaceLight

/**
 * "Đặt Vé" tab: contacts of the ferry companies.
 */
@Composable
fun CompanyInfoScreen(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues()
) {
    val context = LocalContext.current
    // Orientation is passed only to ScreenHeader. The list below is laid out the same way in both
    // orientations.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    val isDarkTheme = isAppInDarkTheme()

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(if (isDarkTheme) liquidGlassBackgroundDark else liquidGlassBackgroundLight)
    ) {
        // contentPadding goes only to the header as innerPadding. The list below does not apply
        // it.
        ScreenHeader(
            title = "Đặt Vé",
            subtitle = "Liên hệ các hãng tàu cao tốc",
            innerPadding = contentPadding,
            isLandscape = isLandscape
        )

        // weight(1f) gives the list all the height left under the header, so it scrolls inside
        // that space rather than being measured with unbounded height.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Each card is keyed by company name, so names must be unique in realCompanies,
            // because a lazy list rejects duplicate keys.
            items(FerryCompany.realCompanies, key = { it.name }) { company ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = if (isDarkTheme) liquidGlassSurfaceDark else liquidGlassSurfaceLight
                    )
                ) {
                    Column(
                        Modifier.padding(14.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Without a contentScale the default Fit scaling applies, so the whole
                            // logo fits inside 48dp before the corners are clipped.
                            Image(
                                painter = painterResource(company.logoResId),
                                contentDescription = company.displayName,
                                modifier = Modifier.size(48.dp).clip(RoundedCornerShape(12.dp))
                            )
                            Column(Modifier.weight(1f)) {
                                Text(
                                    text = company.displayName,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = company.brandColor
                                )
                                // The card shows hotlineDisplay, but the dial intent below uses
                                // hotline, so the shown text and the dialled string can differ in
                                // format.
                                Text(
                                    text = "Hotline: ${company.hotlineDisplay}",
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                        Text(
                            text = company.description,
                            fontSize = 12.5.sp,
                            lineHeight = 17.sp,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // ACTION_DIAL only opens the dialer with the number filled in and
                            // places no call. weight(1f) gives this button the width the website
                            // button leaves over.
                            Button(
                                onClick = {
                                    context.openIntent(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${company.hotline}")))
                                },
                                modifier = Modifier.weight(1f),
                                shape = RoundedCornerShape(12.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = company.brandColor)
                            ) {
                                // The description is null because the label next to the icon
                                // already states the action.
                                Icon(Icons.Default.Call, null, Modifier.size(14.dp))
                                Text(
                                    "Gọi ${company.hotlineDisplay}",
                                    Modifier.padding(start = 6.dp),
                                    fontSize = 12.sp
                                )
                            }
                            // bookingUrl is parsed as it stands and opened with ACTION_VIEW. The
                            // app that handles it depends on the URL's scheme.
                            OutlinedButton(
                                onClick = {
                                    context.openIntent(Intent(Intent.ACTION_VIEW, Uri.parse(company.bookingUrl)))
                                },
                                shape = RoundedCornerShape(12.dp)
                            ) {
                                Text("Website", fontSize = 12.sp, color = company.brandColor)
                            }
                        }
                    }
                }
            }
        }
    }
}
