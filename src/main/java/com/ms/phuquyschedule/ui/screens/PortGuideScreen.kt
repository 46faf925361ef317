/*
 * Builds the guide tab as a fixed header above a scrolling list of tinted cards. The screen reads
 * placesData and isPlacesLoading from the view model's UI state and passes the accommodation and
 * dining lists to PlacesSection. Every other card shows fixed content from PortGuideSections,
 * whose lambdas call back into the TipSection-based functions declared here. GuideCard gives only
 * the tinted, rounded background, so each piece of content sets its own padding. A place's contact
 * button dials its phone number when there is one, and otherwise opens its zaloUrl through
 * openIntent.
 */
package com.ms.phuquyschedule.ui.screens

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ms.phuquyschedule.data.model.PlaceItem
import com.ms.phuquyschedule.ui.components.ScreenHeader
import com.ms.phuquyschedule.ui.components.openIntent
import com.ms.phuquyschedule.ui.theme.isAppInDarkTheme
import com.ms.phuquyschedule.ui.theme.liquidGlassBackgroundDark
import com.ms.phuquyschedule.ui.theme.liquidGlassBackgroundLight
import com.ms.phuquyschedule.ui.theme.oceanBluePrimary
import com.ms.phuquyschedule.viewmodel.ScheduleViewModel

/**
 * "Cẩm Nang" tab: travel guide of Phú Quý island.
 */
@Composable
fun PortGuideScreen(
    viewModel: ScheduleViewModel,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues()
) {
    // collectAsState makes this screen recompose on every new UI state, so the two place cards
    // move from spinner to data without any other wiring.
    val uiState by viewModel.uiState.collectAsState()
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // placesData may be null, for example before any load. The safe calls below then pass null
    // lists, and PlacesSection shows its empty text unless loading is true.
    val places = uiState.placesData
    val loading = uiState.isPlacesLoading

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(if (isAppInDarkTheme()) liquidGlassBackgroundDark else liquidGlassBackgroundLight)
    ) {
        ScreenHeader(
            title = "Cẩm Nang",
            subtitle = "Cẩm nang du lịch đảo Phú Quý",
            innerPadding = contentPadding,
            isLandscape = isLandscape
        )
        // weight(1f) gives the list all the height left below the header, so only the cards
        // scroll.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The cards have no keys and are always in this order. Only the two place cards depend
            // on uiState, and the rest are static lambdas from PortGuideSections.
            item { GuideCard(Color(0xFF0277BD), PortGuideSections.ferryTipsSection) }
            item { GuideCard(oceanBluePrimary, PortGuideSections.scheduleNotice) }
            item { GuideCard(Color(0xFF00695C), PortGuideSections.transportSection) }
            // This tint matches the colour used for the icon and text inside bikeRentalHint.
            // Change both together.
            item { GuideCard(Color(0xFF2E7D32), PortGuideSections.bikeRentalHint) }
            // Accommodations and dining share PlacesSection and differ only in title and list.
            item { GuideCard(Color(0xFF5E35B1)) { PlacesSection("🏨 Nơi lưu trú", places?.accommodations, loading) } }
            item { GuideCard(Color(0xFFEF6C00)) { PlacesSection("🍜 Ẩm thực", places?.dining, loading) } }
            item { GuideCard(Color(0xFF6A1B9A), PortGuideSections.attractionsSection) }
            item { GuideCard(Color(0xFFD32F2F), PortGuideSections.photoSafetyWarning) }
            item { GuideCard(Color(0xFFF57F17), PortGuideSections.travelSeasonsCard) }
            item { GuideCard(Color(0xFFE65100), PortGuideSections.weatherSection) }
            item { GuideCard(Color(0xFF00897B), PortGuideSections.mapCard) }
            item { GuideCard(Color(0xFF2E7D32), PortGuideSections.ecoProtectionSection) }
        }
    }
}

/**
 * Draws the content on the tint at 8% alpha and adds no padding of its own.
 */
@Composable
private fun GuideCard(tint: Color, content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = tint.copy(alpha = 0.08f),
        content = content
    )
}

// Places to stay or eat, loaded from the API
@Composable
private fun PlacesSection(title: String, places: List<PlaceItem>?, isLoading: Boolean) {
    // The context is captured here because the Button's onClick runs outside composition and needs
    // it to start the intent.
    val context = LocalContext.current
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
        // Loading is checked first, so the spinner replaces any list still present from before.
        // Empty text shows only when not loading and the list is null or has no entries.
        when {
            isLoading -> CircularProgressIndicator(
                Modifier.size(24.dp).align(Alignment.CenterHorizontally),
                color = oceanBluePrimary,
                strokeWidth = 2.dp
            )
            places.isNullOrEmpty() -> Text(
                "Chưa có thông tin.",
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            else -> places.orEmpty().forEach { place ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        // A tag is appended only when it is non-null and not blank. For example,
                        // name "A" with tag "B" shows "A · B", and with tag "  " shows just "A".
                        Text(
                            place.name + (place.tag?.takeIf { it.isNotBlank() }?.let { " · $it" } ?: ""),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        // Each detail line is skipped when its value is blank or null, so a place
                        // with only a name shows a single text line.
                        if (place.address.isNotBlank()) PlaceLine("📍 ${place.address}")
                        place.priceRange?.takeIf { it.isNotBlank() }?.let { PlaceLine("💰 $it") }
                        place.description?.takeIf { it.isNotBlank() }?.let { PlaceLine(it) }
                    }
                    // The phone number wins: a non-blank cleanPhone builds an ACTION_DIAL intent
                    // with a tel: URI, and only a blank one falls back to ACTION_VIEW on zaloUrl.
                    Button(
                        onClick = {
                            context.openIntent(
                                if (place.cleanPhone.isNotBlank()) Intent(Intent.ACTION_DIAL, Uri.parse("tel:${place.cleanPhone}"))
                                else Intent(Intent.ACTION_VIEW, Uri.parse(place.zaloUrl))
                            )
                        },
                        modifier = Modifier.padding(start = 8.dp),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = oceanBluePrimary),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        // The button's own contentPadding is zero because contactButtonContent
                        // adds its own 10 by 6 dp padding.
                        PortGuideSections.contactButtonContent()
                    }
                }
            }
        }
    }
}

/**
 * Secondary text line for a place: smaller type in the surface-variant colour.
 */
@Composable
private fun PlaceLine(text: String) {
    Text(text, fontSize = 11.5.sp, lineHeight = 15.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/**
 * Internal so that travelSeasonsCard in PortGuideSections can reuse the same bullet style.
 */
@Composable
internal fun TipItem(text: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("•", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
        Text(text, fontSize = 12.sp, lineHeight = 17.sp, color = MaterialTheme.colorScheme.onSurface)
    }
}

/**
 * The title takes the given colour and each string becomes one TipItem, in list order. An empty
 * list leaves only the title.
 */
@Composable
private fun TipSection(title: String, color: Color, tips: List<String>) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(title, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = color)
        tips.forEach { TipItem(it) }
    }
}

/**
 * The tint here matches the card tint given for ferryTipsSection in PortGuideScreen. These section
 * functions are internal so PortGuideSections can wrap them.
 */
@Composable
internal fun FerryTipsSection() = TipSection(
    "🚢 Kinh nghiệm đi tàu cao tốc:", Color(0xFF0277BD), listOf(
        "Có mặt tại cảng sớm trước giờ tàu chạy để làm thủ tục lên tàu.",
        "Mang theo CCCD hoặc giấy tờ tùy thân; trẻ em mang theo giấy khai sinh.",
        "Người dễ say sóng nên uống thuốc chống say trước khi lên tàu và ăn nhẹ.",
        "Hành lý gọn nhẹ, giữ đồ giá trị bên người và làm theo hướng dẫn của nhân viên tàu."
    )
)

@Composable
internal fun TransportSection() = TipSection(
    "🛵 Di chuyển trên đảo:", Color(0xFF00695C), listOf(
        "Thuê xe máy là cách phổ biến và tiện nhất để đi lại trên đảo.",
        "Đảo nhỏ, đường ngắn nên có thể đi vòng quanh đảo trong một ngày.",
        "Luôn đội mũ bảo hiểm, mang giấy phép lái xe và đi chậm ở đoạn dốc, quanh co.",
        "Đổ đầy xăng trước khi đến các điểm xa trung tâm."
    )
)

@Composable
internal fun AttractionsSection() = TipSection(
    "🏝️ Điểm tham quan nổi bật:", Color(0xFF6A1B9A), listOf(
        "Chùa Linh Sơn trên núi Cấm: ngôi chùa lâu đời, nhìn ra biển rất đẹp.",
        "Gành Hang: bờ đá núi lửa hùng vĩ, điểm ngắm hoàng hôn và chụp ảnh.",
        "Cột cờ Phú Quý: biểu tượng chủ quyền, nơi ngắm toàn cảnh biển đảo.",
        "Hòn Tranh: đảo nhỏ gần Phú Quý, nước trong xanh, hợp tắm biển và ngắm san hô."
    )
)

@Composable
internal fun WeatherSection() = TipSection(
    "☀️ Thời tiết & sức khỏe:", Color(0xFFE65100), listOf(
        "Khí hậu nhiệt đới, nắng nhiều: mang kem chống nắng, mũ rộng vành, kính râm.",
        "Uống đủ nước, tránh phơi nắng lâu vào buổi trưa.",
        "Mùa gió biển thường động: xem dự báo thời tiết và thông báo của hãng tàu trước chuyến đi.",
        "Mang áo khoác mỏng cho chuyến tàu và gió biển buổi tối."
    )
)

@Composable
internal fun EcoProtectionSection() = TipSection(
    "🌿 Bảo vệ môi trường biển đảo:", Color(0xFF2E7D32), listOf(
        "Không xả rác trên bãi biển, trên tàu và ở các điểm tham quan.",
        "Không giẫm, bẻ hay mang san hô và sinh vật biển về làm kỷ niệm.",
        "Mang rác của mình về hoặc bỏ đúng nơi quy định.",
        "Hạn chế đồ nhựa dùng một lần, ưu tiên bình nước cá nhân."
    )
)
