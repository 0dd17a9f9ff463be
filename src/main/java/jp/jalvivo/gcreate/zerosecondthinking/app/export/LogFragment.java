/*
 * Shows the count log as swipeable monthly pages: the MonthPagerAdapter gets the date of the first
 * stored execution record as its start, a banner ad fragment fills the layout's ad slot, and the
 * pager opens on its last page. onResume reports the screen name to analytics.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app.export;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

import jp.jalvivo.gcreate.zerosecondthinking.app.ExecutionRecord;
import jp.jalvivo.gcreate.zerosecondthinking.app.R;
import jp.jalvivo.gcreate.zerosecondthinking.app.log.MonthPagerAdapter;
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.AnalyticsHelper;
import jp.jalvivo.gcreate.zerosecondthinking.app.crashlog.RecordStore;

/**
 * ログを表示するフラグメント
 */
public class LogFragment extends Fragment {

    ViewPager pager;
    MonthPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.content_log, container, false);

        pager = root.findViewById(R.id.pager);
        AdFragment adFragment = AdFragment.newInstance("YOUR_AD_UNIT_ID_LOG");
        // replace swaps out any fragment already in the ad container, so recreating the view does
        // not stack banners.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_ads, adFragment).commit();

        ExecutionRecord record = RecordStore.getFirstRecord(getActivity());
        // With no stored record yet, the pages start from today.
        Date start = record == null ? new Date() : record.getExecuteDate();

        adapter = new MonthPagerAdapter(getChildFragmentManager(), start, getResources());
        pager.setAdapter(adapter);
        // getCount() is one past the last index; ViewPager clamps it, so the pager opens on the
        // last page.
        pager.setCurrentItem(adapter.getCount());

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.setScreenName(getActivity(), "Log");
    }
}
