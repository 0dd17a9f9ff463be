/*
 * Shows an export screen whose button turns all stored records into CSV text and hands it to a
 * share intent. Records become one line each off the main thread, are joined with CRLF, and the
 * result arrives on the main thread; an empty record list yields no text and shows a snackbar
 * instead.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.export

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import jp.jalvivo.gcreate.zerosecondthinking.app.R
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.RecordStore
import timber.log.Timber

class ExportFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.content_export, container, false)

        layout.findViewById<View>(R.id.export_button).setOnClickListener { shareCsv() }

        return layout
    }

    /**
     * Reducing without a seed gives a Maybe, so success, error and empty completion each get their
     * own callback, and only the last one fires for zero records.
     */
    private fun shareCsv() {
        // getAllRecords runs on the calling main thread before subscribeOn applies; only
        // iteration, formatting and joining move to the computation scheduler.
        Observable.fromIterable(RecordStore.getAllRecords(context))
                .subscribeOn(Schedulers.computation())  //並列処理に最適
                .map { "${it.id},${SimpleDateFormat.getInstance().format(it.executeDate)},${it.executeCount}" }
                .reduce { s, s2 -> "$s\r\n$s2" }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { text ->
                            val sendIntent = Intent().apply {
                                action = Intent.ACTION_SEND
                                type = "text/csv"
                                putExtra(Intent.EXTRA_TEXT, text)
                            }
                            // The intent goes straight to startActivity with no chooser wrapped
                            // around it.
                            startActivity(sendIntent)
                        },
                        { e-> Timber.e(e) },
                        { Snackbar.make(view!!, R.string.empty_backup_data, Snackbar.LENGTH_SHORT).show()}
                )
    }
}
