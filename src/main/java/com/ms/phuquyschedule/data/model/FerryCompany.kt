/*
 * Defines the fixed set of ferry operators, each carrying the text, colors, contact numbers,
 * booking link and logo resource the UI shows for it, plus ALL as a catch-all choice. Colors are
 * stored as ARGB longs and turned into Compose Colors on demand. fromName maps free-form operator
 * names to an entry by lowercase substring tests, falling back to ALL.
 */
package com.ms.phuquyschedule.data.model

import androidx.compose.ui.graphics.Color
import com.ms.phuquyschedule.R

// displayName = tên hiển thị đầy đủ
enum class FerryCompany(
    val displayName    : String,
    val queryKey       : String,
    val brandColorHex  : Long,
    val secondaryColorHex: Long,
    val hotline        : String,      // số hotline raw
    val hotlineDisplay : String,      // số hiển thị đẹp
    val bookingUrl     : String,      // link đặt vé
    val description    : String,
    val logoResId      : Int
) {
    /**
     * Catch-all entry: fromName returns it for blank or unmatched names, and realCompanies leaves
     * it out.
     */
    ALL(
        displayName     = "Tất cả các hãng",
        queryKey        = "",
        brandColorHex   = 0xFF006899L,
        secondaryColorHex = 0xFF0288D1L,
        hotline         = "",
        hotlineDisplay  = "",
        bookingUrl      = "",
        description     = "Xem toàn bộ lịch tàu của cả 4 hãng",
        logoResId       = R.drawable.app_logo
    ),
    SUPERDONG(
        displayName       = "Superdong",
        queryKey          = "Superdong",
        brandColorHex     = 0xFFE65100L,
        secondaryColorHex = 0xFFFF9800L,
        hotline           = "02523765999",
        hotlineDisplay    = "0252 3765 999",
        bookingUrl        = "https://superdong.com.vn",
        description       = "Tàu cao tốc 1 thân & 2 thân hiện đại, chuyên tuyến Phan Thiết - Phú Quý",
        logoResId         = R.drawable.ic_superdong
    ),
    /**
     * hotlineDisplay shows two numbers, but hotline holds only the first, so dialing uses that
     * one.
     */
    PHU_QUY_EXPRESS(
        displayName       = "Phú Quý Express",
        queryKey          = "Phú Quý Express",
        brandColorHex     = 0xFF007799L,
        secondaryColorHex = 0xFF0288D1L,
        hotline           = "0908650584",
        hotlineDisplay    = "0908 650 584 - 088 926 2277",
        bookingUrl        = "https://phuquyexpress.com",
        description       = "Tàu cao tốc 2 thân tiêu chuẩn quốc tế, trang bị giường nằm và ghế ngồi",
        logoResId         = R.drawable.ic_phuquyexpress
    ),
    /**
     * queryKey drops the Luxury suffix that displayName carries.
     */
    CHAN_KHA(
        displayName       = "Chấn Kha Luxury",
        queryKey          = "Chấn Kha",
        brandColorHex     = 0xFFB7791FL,
        secondaryColorHex = 0xFFD69E2EL,
        hotline           = "1900599997",
        hotlineDisplay    = "1900.59.99.97",
        bookingUrl        = "https://chankhaluxury.com",
        description       = "Tàu cao tốc sang trọng, êm ái, dịch vụ tiện nghi cao cấp",
        logoResId         = R.drawable.ic_chankha
    ),
    /**
     * queryKey spells the name with a plain u, while displayName uses ư; fromName accepts both
     * spellings.
     */
    TRUNG_TRAC(
        displayName       = "Trưng Trắc",
        queryKey          = "Trung Trắc",
        brandColorHex     = 0xFFC53030L,
        secondaryColorHex = 0xFFE53E3EL,
        hotline           = "1900599872",
        hotlineDisplay    = "1900.599.872",
        bookingUrl        = "https://phuquocexpressboat.com",
        description       = "Tàu cao tốc 2 thân vỏ hợp kim nhôm lớn nhất Việt Nam, chống say sóng tối ưu",
        logoResId         = R.drawable.ic_trungtrac
    );

    /**
     * Each read builds a new Compose Color from the ARGB long; every entry's top byte is FF, so
     * both colors are fully opaque.
     */
    val brandColor     get() = Color(brandColorHex)
    val secondaryColor get() = Color(secondaryColorHex)

    /**
     * realCompanies rebuilds its list on every read, keeps this fixed order and never includes
     * ALL.
     */
    companion object {
        /**
         * Lấy danh sách các hãng thật (bỏ ALL ra)
         */
        val realCompanies get() = listOf(SUPERDONG, PHU_QUY_EXPRESS, CHAN_KHA, TRUNG_TRAC)

        /**
         * Tìm FerryCompany theo tên hãng, trả về ALL nếu không khớp
         */
        fun fromName(name: String?): FerryCompany {
            // Null, empty or whitespace-only names give ALL before any matching is tried.
            if (name.isNullOrBlank()) return ALL
            // Trimming and lowercasing make matching case-insensitive, which is why every pattern
            // below is written in lowercase.
            val n = name.trim().lowercase()
            return when {
                // Branches are tried top to bottom and the first hit wins; the bare super test
                // catches any name containing those letters, so a name holding both super and phú
                // quý yields SUPERDONG.
                n.contains("superdong") || n.contains("super dong") || n.contains("super")    -> SUPERDONG
                // A bare express matches only when phú quốc or phu quoc is absent: phu quoc
                // express falls through to TRUNG_TRAC, while express boat gives PHU_QUY_EXPRESS.
                n.contains("phú quý") || n.contains("phu quy") || (n.contains("express") && !n.contains("phú quốc") && !n.contains("phu quoc"))  -> PHU_QUY_EXPRESS
                n.contains("chấn kha") || n.contains("chân kha") || n.contains("chan kha") || n.contains("chankha") -> CHAN_KHA
                // Names containing phú quốc or phu quoc also land here, which is why the express
                // test above has to exclude them.
                n.contains("trưng trắc") || n.contains("trung trắc") || n.contains("trung trac") || n.contains("trưng trac") || n.contains("phú quốc") || n.contains("phu quoc") -> TRUNG_TRAC
                else -> ALL
            }
        }
    }
}
