/*
 * Fetches the user's violation report records from the API repository and feeds them to a list
 * adapter exposed for data binding. getReportViolationList runs the fetch as a one-value flow on
 * viewModelScope. Failures are caught there, and any result goes to the private collector, which
 * shows either the empty layout or the records. The view model and collector share one adapter
 * instance.
 */
package com.evnelin.privacyguardian.ui.violation

import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.data.ApiRepository
import com.evnelin.privacyguardian.data.bean.ResponseViolationReportRecord
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

@HiltViewModel
class ReportRecordViewModel @Inject constructor(
    private val recordAdapter: ReportRecordAdapter,
    private val repository: ApiRepository,
) : ViewModel() {

    val adapter = ObservableField(recordAdapter)

    fun getReportViolationList() {
        viewModelScope.launch {
            flow {
                // Each call issues a fresh request, keyed by the "unique_id" string stored in
                // SPUtils.
                emit(repository.fetchViolationReportRecords(SPUtils.getInstance().getString("unique_id")))
            }.catch { e ->
                LogUtils.e(e.message)
                // After a failure nothing is emitted, so the collector never runs and the adapter
                // keeps whatever it showed before.
                e.printStackTrace()
            }.collect(RecordCollector(this@ReportRecordViewModel))
        }
    }

    fun showEmptyState() {
        recordAdapter.setEmptyView(R.layout.item_violation_report_record_empty)
    }

    fun setReportItemListener(reportItemListener: (BaseQuickAdapter<*, *>, View, position: Int) -> Unit) {
        // The caller's listener is wrapped so that all three arguments pass through unchanged.
        recordAdapter.x1 { quickAdapter, view, position ->
            reportItemListener(quickAdapter, view, position)
        }
    }

    private class RecordCollector(
        private val viewModel: ReportRecordViewModel
    ) : FlowCollector<ResponseViolationReportRecord> {

        override suspend fun emit(value: ResponseViolationReportRecord) {
            handleRecord(value)
        }

        private fun handleRecord(record: ResponseViolationReportRecord) {
            val messages = record.message
            // A null list and an empty list both lead to the same empty layout that showEmptyState
            // uses.
            if (messages.isNullOrEmpty()) {
                viewModel.recordAdapter.setEmptyView(R.layout.item_violation_report_record_empty)
            } else {
                // Sorted by metadata id, highest first
                viewModel.recordAdapter.n(messages.sortedByDescending { it.metadata?.id })
            }
        }
    }
}
