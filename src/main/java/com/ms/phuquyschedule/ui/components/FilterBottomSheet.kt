/*
 * Lets the user pick a ferry company, a travel date and a sort order in a bottom sheet, then
 * passes all three back at once. The sheet keeps draft copies, seeded from the parameters when it
 * first composes, so chip and radio taps change only the drafts. onApply receives the drafts,
 * while onDismiss reports none of them. Reset restores defaults for company and sort but returns
 * the date to the value the sheet opened with. Closing the sheet after apply is left to the
 * caller.
 */
package com.ms.phuquyschedule.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ms.phuquyschedule.data.model.FerryCompany
import com.ms.phuquyschedule.ui.theme.oceanBluePrimary
import com.ms.phuquyschedule.viewmodel.SortOption

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterBottomSheet(
    selectedCompany: FerryCompany,
    selectedDate: String?,
    availableDates: List<String>,
    sortOption: SortOption,
    onApply: (FerryCompany, String?, SortOption) -> Unit,
    onDismiss: () -> Unit
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Drafts: nothing changes until "Áp Dụng" is pressed.
    var company by remember { mutableStateOf(selectedCompany) }
    // remember has no keys, so the draft is seeded only once; if the parent passes a new
    // selectedDate while the sheet is open, the draft keeps the old value.
    var date by remember { mutableStateOf(selectedDate) }
    var sort by remember { mutableStateOf(sortOption) }
    // Shared by both chip rows, so selected chips look the same in each.
    val chipColors = FilterChipDefaults.filterChipColors(
        selectedContainerColor = oceanBluePrimary,
        selectedLabelColor = Color.White
    )

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        // verticalScroll comes before padding, so the padding scrolls with the content instead of
        // staying fixed around it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp)
                .padding(bottom = 20.dp)
        ) {
            Text(
                "Bộ lọc",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            SectionTitle("Hãng tàu")
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // entries lists every enum constant in declaration order, including ALL, which
                // reset selects.
                items(FerryCompany.entries) { c ->
                    FilterChip(
                        selected = company == c,
                        onClick = { company = c },
                        label = { Text(c.displayName, fontSize = 12.sp) },
                        shape = RoundedCornerShape(10.dp),
                        colors = chipColors
                    )
                }
            }

            SectionTitle("Ngày đi")
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each date is its own item key, so availableDates must hold no duplicates, since
                // LazyRow throws on a repeated key. The label keeps the first five characters, so
                // a dd/MM/yyyy string shows as dd/MM. Tapping the selected chip selects it again,
                // so a date can be changed but never cleared to null.
                items(availableDates, key = { it }) { d ->
                    FilterChip(
                        selected = date == d,
                        onClick = { date = d },
                        label = { Text(d.take(5), fontSize = 12.sp) },
                        shape = RoundedCornerShape(10.dp),
                        colors = chipColors
                    )
                }
            }

            SectionTitle("Sắp xếp")
            // The declaration order of SortOption sets the order of the radio rows.
            SortOption.entries.forEach { option ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { sort = option },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both the row and the button set the draft, so a tap anywhere on the line
                    // selects the option.
                    RadioButton(
                        selected = sort == option,
                        onClick = { sort = option },
                        colors = RadioButtonDefaults.colors(selectedColor = oceanBluePrimary)
                    )
                    Text(option.title, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
                }
            }

            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Reset changes only the drafts, and nothing reaches the caller until apply is
                // pressed.
                OutlinedButton(
                    onClick = {
                        company = FerryCompany.ALL
                        date = selectedDate
                        sort = SortOption.TIME_EARLIEST
                    },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp)
                ) { ResetFilterLabel() }
                // Weights 1 and 2 split the row, so apply gets two thirds of the width left after
                // the 10dp gap.
                Button(
                    onClick = { onApply(company, date, sort) },
                    modifier = Modifier.weight(2f),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = oceanBluePrimary)
                ) { ApplyFilterLabel() }
            }
        }
    }
}

@Composable
private fun SectionTitle(text: String) {
    // The top padding separates each section from the control above it.
    Text(
        text,
        modifier = Modifier.padding(top = 14.dp, bottom = 6.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold
    )
}
