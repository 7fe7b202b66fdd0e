/*
 * Shows the side menu and carries out the chosen item. Labels and icons come from
 * PeriodTips.menuIcons, and the adapter lists the labels. handleMenuItem maps a label back to its
 * icon resource and switches on that id to open a screen through the host, share the store link,
 * or open an external app or store page. bindAdapter needs the list view bound and onCreate
 * already run.
 */
package cc.suivi.regles.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.ActivityActions;
import cc.suivi.regles.app.AnalyticsTrackers;
import cc.suivi.regles.calendar.PeriodTips;
import cc.suivi.regles.fragments.base.MainFragment;
import cc.suivi.regles.utils.AppUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import nl.v.ListView;
import nl.v.TextView;

public class MenuFragment extends MainFragment {
    protected ListView menuList;
    private MenuAdapter menuAdapter;

    /**
     * Store search link opened by the apps item.
     */
    public static String appsUrl = "http://play.google.com/store/search?q=pub:Sample Studio";
    /**
     * Link passed to the host's share action by the share item.
     */
    public static String appStoreUrl = "https://play.google.com/store/apps/details?id=cc.suivi.regles";
    private ActivityActions hostActivity;

    /**
     * The label must be a key of PeriodTips.menuIcons. For any other label, get returns null and
     * unboxing it to int throws NullPointerException. The switch is on the icon id, so a label
     * acts through whichever icon it maps to, and an icon that matches no case does nothing.
     */
    protected final void handleMenuItem(String label) {
        switch ((int) PeriodTips.menuIcons.get(label)) {
            case R.drawable.ic_menu_dates:

                AnalyticsTrackers.getInstance2().sendEvent("Menu screen", "Click", "Dates");
                // Dates, calendar and settings show the host's interstitial ad before switching
                // screens. About and share switch without it.
                if (hostActivity != null) {
                    hostActivity.showInterstitialAd();
                }

                if (hostActivity != null) {
                    hostActivity.showFragment(new CycleDatesListFragment.CycleDatesListFragmentBuilder().build());
                }

                break;
            case R.drawable.ic_menu_calendar:

                AnalyticsTrackers.getInstance2().sendEvent("Menu screen", "Click", "Calender");
                if (hostActivity != null) {
                    hostActivity.showInterstitialAd();
                }

                if (hostActivity != null) {
                    hostActivity.showFragment(MainCalendarFragment.builder().build());
                }

                break;
            case R.drawable.ic_menu_info:

                AnalyticsTrackers.getInstance2().sendEvent("Menu screen", "Click", "About");

                if (hostActivity != null) {
                    hostActivity.showFragment(new AboutUsFragment.AboutUsFragmentBuilder().build());
                }

                break;
            // Like dates and calendar, settings shows the interstitial first, but its analytics
            // event is sent after the screen change.
            case R.drawable.ic_menu_setting:
                if (hostActivity != null) {
                    hostActivity.showInterstitialAd();
                }

                if (hostActivity != null) {
                    hostActivity.showFragment(SettingFragment.newBuilder().build());
                }

                AnalyticsTrackers.getInstance2().sendEvent("Menu screen", "Click", "Setting");

                break;
            // Share and apps send their event and act without the interstitial ad.
            case R.drawable.ic_menu_share:
                AnalyticsTrackers.getInstance2().sendEvent("Menu screen", "Click", "Share");
                if (hostActivity != null) {
                    hostActivity.shareLink(appStoreUrl, PeriodTips.shareLabel);
                }

                break;
            case R.drawable.ic_menu_app:
                AnalyticsTrackers.getInstance2().sendEvent("Menu screen", "Click", "Apps");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(appsUrl));
                // startActivity throws ActivityNotFoundException if no installed app handles this
                // view intent.
                startActivity(intent);
                break;
            case R.drawable.ic_haya:
                AnalyticsTrackers.getInstance2().sendEvent("Menu screen", "Click", "Hayah");
                // Checks for the other app's package. If it is installed, the app is launched;
                // otherwise its store page opens in a new task.
                boolean installed = AppUtils.isPackageInstalled("com.periodtracker.calendar", getActivity().getPackageManager());
                if (installed) {
                    //This intent will help you to launch if the package is already installed
                    Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.periodtracker.calendar");

                    if (launchIntent != null) {
                        getContext().startActivity(launchIntent);// null pointer check in case package name was not found
                    }

                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.parse("market://details?id=com.periodtracker.calendar"));
                    getContext().startActivity(i);
                    break;
                }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built only if absent, so bindAdapter always gets the same adapter for this instance.
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(PeriodTips.menuIcons);
        }
    }


    /**
     * Presents the menu map as rows. The labels are copied once from the map's key set, in its
     * iteration order, and each row shows a label with the icon the map holds for it.
     */
    final class MenuAdapter extends BaseAdapter {
        private Map<String, Integer> icons;
        private List<String> labels;

        public MenuAdapter(Map<String, Integer> icons) {
            this.icons = icons;
            this.labels = new LinkedList<>();
            labels.addAll(this.icons.keySet());
        }

        @Override
        public final int getCount() {
            return icons.size();
        }

        @Override
        public final Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; only its text and icon are reset below.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.view_menu_listview_row, parent, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.txt);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            textView.setText(labels.get(position));
            // Unboxes the icon id stored for the label, so a null value would throw here.
            icon.setImageResource(icons.get(labels.get(position)));

            return convertView;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (ActivityActions) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    public final void bindAdapter() {
        menuList.setAdapter(menuAdapter);
    }

}
