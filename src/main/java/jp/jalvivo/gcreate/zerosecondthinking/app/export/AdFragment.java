/*
 * Hosts one banner ad. newInstance puts the ad unit id into the arguments bundle; onCreateView
 * reads it back, builds an AdView sized as a smart banner and returns that view as the fragment's
 * whole layout. onActivityCreated, which runs after onCreateView, loads an ad with a request that
 * registers the emulator and a fixed list of test devices. Pause, resume and destroy on the AdView
 * follow the fragment's own callbacks.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.export;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * 広告を表示するフラグメント
 */

public class AdFragment extends Fragment {

    private AdView adView;

    public static AdFragment newInstance(String AdUnitId) {
        AdFragment f = new AdFragment();

        Bundle args = new Bundle();
        // The key unit_id must match the one read back in onCreateView.
        args.putString("unit_id", AdUnitId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, as when built with the plain constructor instead of newInstance, a
        // fixed timer id string is used.
        String id = (getArguments() != null) ? getArguments().getString("unit_id")
                : "YOUR_AD_UNIT_ID_TIMER";

        // Adの準備
        adView = new AdView(getActivity());
        adView.setAdUnitId(id);
        adView.setAdSize(AdSize.SMART_BANNER);

        return adView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // build ad request
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("919A421D89BC9AC31CE75F452568CBAE")
                .addTestDevice("7AB454EBA1890B259A0AF0C74F286ABE")
                .addTestDevice("626229EDDE279BD94154B0557D97EA5C")
                .addTestDevice("2B4CCD6AC13C8C68C32CE1252DF6A593")
                .addTestDevice("527F4C9EFBEDE477513527993756033B")
                .addTestDevice("A86662481614D2949D122D4ABF8EAD53")
                .addTestDevice("FE5D29A05232CFEF0C297A90296F0ACE")
                .addTestDevice("124F167DFE2EAE729D3471C44EA1503F")
                .build();
        adView.loadAd(adRequest);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // adView is set only in onCreateView, so this check covers a fragment whose view was never
        // created.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }
}
