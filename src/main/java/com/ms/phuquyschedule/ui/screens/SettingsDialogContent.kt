/*
 * Holds fixed composable lambdas for the three settings dialogs: the theme picker, the about
 * dialog and the privacy dialog. SettingsScreen passes them to its InfoDialog helper as title,
 * body and confirm-button content. The button labels have a RowScope receiver because they become
 * the content of a TextButton. Each property is set once, when the object is first used, so the
 * dialogs get the same lambda instances on every composition.
 */
package com.ms.phuquyschedule.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ms.phuquyschedule.ui.theme.oceanBluePrimary

// Static dialog titles, bodies and buttons shared by the settings screen.
internal object SettingsDialogContent {
  /**
   * Coloured explicitly, unlike the two "Đã hiểu" labels, which take their colour from the
   * TextButton.
   */
  internal val closeButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Đóng",
      color = oceanBluePrimary,
      fontWeight = FontWeight.Bold,
    )
  }
  /**
   * This title uses onSurface, while the about and privacy titles use oceanBluePrimary.
   */
  internal val themeDialogTitle: @Composable () -> Unit = {
    Text(
      text = "Chọn chủ đề giao diện",
      color = MaterialTheme.colorScheme.onSurface,
      fontSize = 17.sp,
      fontWeight = FontWeight.Bold,
    )
  }
  /**
   * Has the same text as privacyConfirmLabel but is a separate value, so each dialog can change
   * its label on its own.
   */
  internal val aboutConfirmLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Đã hiểu",
      fontWeight = FontWeight.Bold,
    )
  }
  internal val aboutDialogTitle: @Composable () -> Unit = {
    Text(
      text = "Về Phú Quý Schedule",
      color = oceanBluePrimary,
      fontSize = 17.sp,
      fontWeight = FontWeight.Bold,
    )
  }
  /**
   * The body is two fixed texts 10 dp apart: a description and a contact line in the accent
   * colour.
   */
  internal val aboutDialogText: @Composable () -> Unit = {
    Column(
      horizontalAlignment = Alignment.Start,
      verticalArrangement = Arrangement.spacedBy(10.dp),
      content = {
        Text(
          text = "Ứng dụng \"Phú Quý Schedule\" được phát triển phi lợi nhuận nhằm mục đích phục vụ cộng đồng, người dân đảo Phú Quý và du khách tra cứu lịch chạy tàu cao tốc Phan Thiết ⇄ Phú Quý 30 ngày nhanh chóng, chính xác và thuận tiện.",
          color = MaterialTheme.colorScheme.onSurface,
          fontSize = 13.sp,
          lineHeight = 18.sp,
        )
        Text(
          text = "Liên hệ & hỗ trợ: contact@mail.example",
          color = oceanBluePrimary,
          fontSize = 12.sp,
          fontWeight = FontWeight.SemiBold,
        )
      },
    )
  }
  internal val privacyConfirmLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Đã hiểu",
      fontWeight = FontWeight.Bold,
    )
  }
  internal val privacyDialogTitle: @Composable () -> Unit = {
    Text(
      text = "Chính sách quyền riêng tư",
      color = oceanBluePrimary,
      fontSize = 17.sp,
      fontWeight = FontWeight.Bold,
    )
  }
  /**
   * Three numbered paragraphs 8 dp apart, each at 12.5 sp with 17 sp line height.
   */
  internal val privacyDialogText: @Composable () -> Unit = {
    Column(
      horizontalAlignment = Alignment.Start,
      verticalArrangement = Arrangement.spacedBy(8.dp),
      content = {
        Text(
          text = "1. Thu thập dữ liệu: Ứng dụng Phú Quý Schedule cam kết KHÔNG thu thập, lưu trữ hay chia sẻ bất kỳ thông tin nhận dạng cá nhân nào của người dùng.",
          color = MaterialTheme.colorScheme.onSurface,
          fontSize = 12.5.sp,
          lineHeight = 17.sp,
        )
        Text(
          text = "2. Dữ liệu chuyến tàu đã lưu: Danh sách các chuyến tàu bạn lưu được lưu trữ an toàn ngay trên bộ nhớ cục bộ thiết bị của bạn.",
          color = MaterialTheme.colorScheme.onSurface,
          fontSize = 12.5.sp,
          lineHeight = 17.sp,
        )
        Text(
          text = "3. Kết nối mạng: Ứng dụng chỉ sử dụng quyền truy cập Internet để tải dữ liệu lịch tàu và kiểm tra phiên bản mới từ máy chủ.",
          color = MaterialTheme.colorScheme.onSurface,
          fontSize = 12.5.sp,
          lineHeight = 17.sp,
        )
      },
    )
  }
}
