package com.ms.phuquyschedule.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

// Refreshes the API health in the UI state; a failed request leaves the state untouched.
internal class ApiHealthLoader(
    private val viewModel: ScheduleViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.repository.getHealth().getOrNull()?.let { newHealth ->
            viewModel._uiState.update {
                it.copy(apiHealth = newHealth)
            }
        }
    }
}
