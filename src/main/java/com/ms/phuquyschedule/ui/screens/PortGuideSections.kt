/*
 * Holds the guide's static card contents as composable lambdas that PortGuideScreen passes to
 * GuideCard. Some simply call the TipSection-based functions in PortGuideScreen.kt. Others build
 * their own rows, banners or bullet lists and reuse TipItem. Several set their icon or text colour
 * to the same value as the card tint PortGuideScreen gives them, so the two files must change
 * together. contactButtonContent is the label of each place's contact button and brings its own
 * padding, because that Button removes its own.
 */
package com.ms.phuquyschedule.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.TwoWheeler
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each property is set once, when the object is first used, so every recomposition receives the
 * same lambda instances.
 */
internal object PortGuideSections {

    // Section contents of the port guide
    val transportSection: @Composable () -> Unit = { TransportSection() }

    val weatherSection: @Composable () -> Unit = { WeatherSection() }

    val ecoProtectionSection: @Composable () -> Unit = { EcoProtectionSection() }

    val ferryTipsSection: @Composable () -> Unit = { FerryTipsSection() }

    val attractionsSection: @Composable () -> Unit = { AttractionsSection() }

    // Hint pointing to the booking tab for motorbike rental
    val bikeRentalHint: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The icon is decorative, with a null content description, because the text next to it
            // carries the message.
            Icon(
                Icons.Default.TwoWheeler,
                null,
                Modifier.size(20.dp),
                tint = Color(0xFF2E7D32)
            )
            Text(
                text = "🛵 Cần thuê xe máy giao nhận tận cảng/khách sạn? Bạn vui lòng chuyển sang tab Đặt Vé để liên hệ ngay nhé!",
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color(0xFF2E7D32),
                lineHeight = 16.5.sp
            )
        }
    }

    // Map placeholder
    val mapComingSoonBanner: @Composable () -> Unit = {
        Text(
            "🚀 Tính năng bản đồ du lịch đang được phát triển và sẽ sớm ra mắt trong bản cập nhật tới!",
            Modifier.padding(horizontal = 8.dp, vertical = 5.dp),
            fontSize = 11.5.sp,
            fontWeight = FontWeight.Medium,
            color = Color.White
        )
    }

    /**
     * The white banner text stays readable only because it sits on this filled Surface. Title and
     * banner are separated by 6 + 2 + 6 + 2 = 16 dp from spacing, the spacer and the top padding.
     */
    val mapCard: @Composable () -> Unit = {
        Column(
            Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "📍 Bản đồ số tương tác du lịch Phú Quý",
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface
            )
            Spacer(Modifier.height(2.dp))
            Surface(
                modifier = Modifier.padding(top = 2.dp),
                color = Color(0xFF00897B),
                shape = RoundedCornerShape(6.dp)
            ) {
                // Called as a nested lambda so the banner can be shown on its own elsewhere in
                // this object's users.
                mapComingSoonBanner()
            }
        }
    }

    /**
     * The title colour equals the tint PortGuideScreen gives this card.
     */
    val travelSeasonsCard: @Composable () -> Unit = {
        Column(
            Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "🌤️ Các mùa du lịch tại đảo Phú Quý:",
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFFF57F17)
            )
            // Each season is a TipItem bullet, so it has the same look as the TipSection lists.
            TipItem("Tháng 12 – Tháng 6 (Mùa Đẹp Nhất): Biển êm ả, nắng vàng rực rỡ, nước biển trong vắt như ngọc, cực kỳ thuận lợi cho các chuyến tàu cao tốc và hoạt động tắm biển, lặn ngắm san hô.")
            TipItem("Tháng 7 – Tháng 8: Thời tiết mùa hè nhiều nắng đẹp, thỉnh thoảng có mưa rào rải rác nhưng không ảnh hưởng nhiều đến lịch tàu.")
            TipItem("Tháng 9 – Tháng 11 (Mùa Gió Chướng / Bão): Biển động mạnh, sóng lớn. Tàu cao tốc có thể hoãn hoặc hủy chuyến theo thông báo của Cảng Vụ Hàng Hải để đảm bảo an toàn tuyệt đối.")
        }
    }

    // Reminder to follow the ferry schedule
    val scheduleNotice: @Composable () -> Unit = {
        Text(
            "💡 Lưu ý quan trọng: Luôn theo dõi mục Lịch Tàu trong ứng dụng để cập nhật tình trạng chuyến tàu mới nhất!",
            Modifier.padding(10.dp),
            fontSize = 11.5.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 16.sp,
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    // Safety warning for photo spots
    val photoSafetyWarning: @Composable () -> Unit = {
        Row(
            Modifier.padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Decorative icon whose tint matches both the warning text and the card tint in
            // PortGuideScreen.
            Icon(
                Icons.Default.Warning,
                null,
                Modifier.size(20.dp),
                tint = Color(0xFFD32F2F)
            )
            Text(
                text = "⚠️ TUYỆT ĐỐI ĐỪNG ĐÁNH ĐỔI AN TOÀN ĐỂ CHỤP ẢNH! Cực kỳ cẩn trọng tại các vách đá cao, bãi đá trơn trượt và mép sóng nguy hiểm.",
                fontSize = 11.5.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFFD32F2F),
                lineHeight = 16.sp
            )
        }
    }

    // Contact button content
    val contactButtonContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // White icon and text rely on the Button's container colour set in PlacesSection.
            Icon(
                Icons.Default.Email,
                null,
                Modifier.size(12.dp),
                tint = Color.White
            )
            Text(
                "Liên hệ",
                fontSize = 11.5.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White
            )
        }
    }
}
