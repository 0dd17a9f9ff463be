/*
 * Shows a licenses page as a dialog: onCreateDialog wraps a WebView that loads an HTML file from
 * the app's assets in an AlertDialog with a title and a single button that dismisses this
 * fragment. onCreateView just defers to the superclass, so the dialog supplies all content, and
 * onResume reports the screen name to analytics.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.export;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import jp.jalvivo.gcreate.zerosecondthinking.app.R;
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.AnalyticsHelper;

/**
 * Licenseを表示するダイアログフラグメント
 */
public class LicenseFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder licenseDialog = new AlertDialog.Builder(getContext());

        WebView webView = new WebView(getContext());
        // This asset path reads the page from the packaged assets folder, so no network access is
        // needed.
        webView.loadUrl("file:///android_asset/licenses.html");

        licenseDialog.setView(webView);

        licenseDialog.setTitle(R.string.dialog_licenses_title)
                .setPositiveButton(R.string.dialog_licenses_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismiss() removes the DialogFragment itself, not just the Dialog, from
                        // the manager that showed it.
                        dismiss();
                    }
                });
        return licenseDialog.create();
    }


    // スクリーン名をセット
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.setScreenName(getActivity(), "Licenses");
    }
}
