/*
 * Shows one month of daily execution counts as a list, newest day first. newInstance stores year
 * and month in the arguments, onCreateView reads them and attaches the adapter, and
 * onActivityCreated streams one item per day into it from a background scheduler. For the current
 * month the list stops at today, and the subscription is kept so onDestroyView can dispose it.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.log

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import jp.jalvivo.gcreate.zerosecondthinking.app.R
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.RecordStore

class LogFragment : Fragment() {
    private var year: Int = 0
    /**
     * month is 1-based: the Calendar comparison adds 1 and set subtracts 1.
     */
    private var month: Int = 0

    private lateinit var mAdapter: LogListAdapter
    private lateinit var mListView: ListView
    private var mLoading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val layout = inflater.inflate(R.layout.fragment_log_pager_item, container, false)

        mListView = layout.findViewById(R.id.log_list)

        arguments?.let {
            year = it.getInt(LogFragment.ARGUMENT_KEY_YEAR)
            month = it.getInt(LogFragment.ARGUMENT_KEY_MONTH)
        }

        mAdapter = LogListAdapter(context)
        mListView.adapter = mAdapter

        return layout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val cal = Calendar.getInstance()
        // Example: viewing the current month on the 12th gives 12 days, while February of a
        // non-leap year gives 28.
        val daysInMonth = if (cal.get(Calendar.YEAR) == year &&
                cal.get(Calendar.MONTH) + 1 == month) {
            cal.get(Calendar.DATE)
        } else {
            cal.set(year, month - 1, 1)
            cal.getActualMaximum(Calendar.DATE)
        }

        // Indexes 0 to daysInMonth-1 are mapped to daysInMonth down to 1, so with 3 days items
        // arrive for days 3, 2 and 1.
        mLoading = Observable.range(0, daysInMonth)
                .subscribeOn(Schedulers.computation())          // 並列処理に最適
                .map{i -> daysInMonth - i}                      // 大きい日付から(逆順)
                .map{ i ->
                    cal.set(Calendar.DATE, i) // 日付を指定
                    // cal is shared and mutated for each item, so this step relies on the map
                    // running one item at a time; year and month stay as set above.
                    val isSunday = cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                    val record = RecordStore.findByDate(context, cal.time)
                    LogListAdapter.LogItem(i, isSunday, record?.executeCount ?: 0)
                }
        .observeOn(AndroidSchedulers.mainThread())
                .subscribe { data ->
                    mAdapter.setMaxCount(data.count)
                    mAdapter.add(data)
                }
    }

    override fun onDestroyView() {
        // Disposing here stops items from being added to an adapter whose list view is gone.
        mLoading?.dispose()
        super.onDestroyView()
    }

    companion object {
        private val ARGUMENT_KEY_YEAR = "args_year"
        private val ARGUMENT_KEY_MONTH = "args_month"

        @JvmStatic
        fun newInstance(year: Int, month: Int): LogFragment {
            val fragment = LogFragment()
            val bundle = Bundle()
            bundle.putInt(ARGUMENT_KEY_YEAR, year)
            bundle.putInt(ARGUMENT_KEY_MONTH, month)
            fragment.arguments = bundle
            return fragment
        }
    }
}
