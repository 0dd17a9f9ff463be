/*
 * Builds the about screen: the version line is filled from the package's version name, one tap
 * target opens the license dialog, and another sends a view intent for the fixed url field to
 * whatever app handles it. onResume reports the screen name to analytics each time the fragment
 * comes to the front.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.export;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.jalvivo.gcreate.zerosecondthinking.app.R;
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.AnalyticsHelper;

/**
 * バージョン情報のフラグメント
 */
public class AboutFragment extends Fragment {

    TextView versionText;

    private final String title = "About";
    private final String url = "https://docs.example/app/zerosecondthinking/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.content_thisapp, container, false);

        versionText = root.findViewById(R.id.app_version);
        // getVersionName returns an empty string when the package lookup fails, so the line then
        // reads as the version label followed by a bare colon.
        versionText.setText(String.format("%s : %s", getString(R.string.version), getVersionName()));

        root.findViewById(R.id.opensource_license).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LicenseFragment fragment = new LicenseFragment();
                // Shown through the child fragment manager, so the dialog belongs to this fragment
                // rather than to the activity.
                fragment.show(getChildFragmentManager(), "license");
            }
        });

        root.findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        return root;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.setScreenName(getActivity(), "About");
    }


    // バージョン名を取得
    private String getVersionName() {
        try {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo packageInfo =
                    pm.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

}
