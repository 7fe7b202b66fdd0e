/*
 * Lists past cycles as rows showing the cycle length, start and end dates, and a bar of coloured
 * day segments. onCreate loads the cycles once through CycleManager into CycleDatesAdapter. The
 * subclass calls bindAdapter after it finds the list view, so the list shows the data as it was at
 * creation. Dates appear in Gregorian or Hijri form, depending on a preference read every time a
 * row is bound.
 */
package cc.suivi.regles.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import b.a.HijriCalendar;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.ActivityActions;
import cc.suivi.regles.app.AnalyticsTrackers;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.calendar.CycleManager;
import cc.suivi.regles.db.TRealCycles;
import cc.suivi.regles.fragments.base.MainFragment;

import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import nl.v.ListView;
import nl.v.TextView;

public class CycleDatesFragment extends MainFragment {
    protected CycleDatesAdapter adapter;
    protected ListView listView;
    private ActivityActions activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the adapter is ready by the time bindAdapter is called.
        adapter=new CycleDatesAdapter(CycleManager.queryPastCycles(false));
	}
    public final void bindAdapter() {
        listView.setAdapter(adapter);
    }

	@Override
    public void onResume() {
        super.onResume();
        AnalyticsTrackers.getInstance2().sendScreen("Dates Screen ");
		if (activity != null) {
            activity.closeMenu();
			activity.setScreenTitle(getActivity().getString(R.string.period_date_title));
            activity.showBackButton();
		}
    }
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (ActivityActions) activity;
	}


	@Override
	public void onDetach() {
		super.onDetach();
		this.activity= null;
	}
	/**
	 * An inner class, so it can reach getActivity and getContext of the enclosing fragment.
	 */
	final class CycleDatesAdapter extends BaseAdapter {

		private List<TRealCycles> cycles;
			
		public CycleDatesAdapter(List<TRealCycles> cycles){
			this.cycles =cycles;
		}
		@Override
		public final int getCount() {
			return cycles.size();
		}
	
		@Override
		public final Object getItem(int position) {
			return cycles.get(position);
		}
	
		@Override
		public final long getItemId(int position) {
			return 0;
		}
	
		@SuppressWarnings("deprecation")
		@Override
		public final View getView(int i, View cyclesView, ViewGroup parent) {
			// Child views are looked up once, when the row is inflated, and kept as tags; recycled
			// rows reuse them instead of searching again.
			if (cyclesView == null) {
				cyclesView = getActivity().getLayoutInflater().inflate(R.layout.view_cycle_list_row, parent,false);
				cyclesView.setTag(R.id.tag1, cyclesView.findViewById(R.id.cycle_days));
				cyclesView.setTag(R.id.tag2, cyclesView.findViewById(R.id.cycle_start));
				cyclesView.setTag(R.id.tag3, cyclesView.findViewById(R.id.cycle_end));
				cyclesView.setTag(R.id.tag4, cyclesView.findViewById(R.id.history));
			} 
			// Row 0 gets a white background and, below, a bold label in front of its start date;
			// other rows get light grey. The colour is set on every bind because a recycled row
			// keeps its old colour.
			if(i ==0){
				cyclesView.setBackgroundColor(Color.WHITE);
			}
			else{
				cyclesView.setBackgroundColor(0xFFF7F7F7);
			}
			TextView cycleDays = (TextView) cyclesView.getTag(R.id.tag1);
			TextView cycleStart = (TextView) cyclesView.getTag(R.id.tag2);
			TextView cycleEnd = (TextView) cyclesView.getTag(R.id.tag3);
			LinearLayout history = (LinearLayout) cyclesView.getTag(R.id.tag4);
			cycleDays.setText(cycles.get(i).getI_cycle_days_until_next()+" يوم");
			String start="";
			String end="";
			Calendar cal = Calendar.getInstance();
			cal.clear();
	        cal.setTime(cycles.get(i).getI_dt_gorge());
	        int year = cal.get(Calendar.YEAR);
	        int month = cal.get(Calendar.MONTH);
	        // Calendar months count from 0 while DateTime months count from 1, so the month is
	        // shifted up by one.
	        month++;
	        int day = cal.get(Calendar.DAY_OF_MONTH);
			DateTime startD = DateTime.forDateOnly(year, month, day);
			DateTime last= DateTime.forDateOnly(year, month, day);
			// The end date is the start plus the menstrual period length; for example, day 10 with
			// a 5-day period gives day 15.
			last=last.plusDays(Integer.valueOf(cycles.get(i).getI_menstraul_day_period()));
			// In Hijri mode the start is the stored Hijri string, while the end is converted from
			// the Gregorian end date computed above.
			if(DataApplication.prefs.isHijri().get()){
				start=cycles.get(i).getI_dt_hijri();
				end=HijriCalendar.fromGregorian(last.getYear(), last.getMonth(), last.getDay()).format("YYYY-MM-DD",Locale.ENGLISH);
			}else{
				start=startD.format("YYYY-MM-DD",Locale.ENGLISH);
				end=last.format("YYYY-MM-DD",Locale.ENGLISH);
			}
			if(i == 0){
				cycleStart.setText(Html.fromHtml("<b> الدورة الحالية </b>"+start));
			} else {
				cycleStart.setText(start);
			}
			cycleEnd.setText(end);
			cycleEnd.setText(end);
			TRealCycles tableRow = cycles.get(i);
			// One bar per cycle day: menstrual days, fertile window, then the remaining days
			history.removeAllViews();
			if(tableRow !=null){
				// For a 28-day cycle with a 5-day period, days 1 to 5 take the first colour and
				// days 12 to 15 (from 28−16 up to, but not including, 28−12) take the second. All
				// other days take the third. The period branch is checked first, so it wins where
				// the two ranges overlap in a short cycle.
				for(int day_number =1;day_number<= tableRow.getI_cycle_days_until_next();day_number++){
					final View view1 = new View(getContext());
					if(day_number<=tableRow.getI_menstraul_day_period()){
						view1.setBackgroundColor( 0xFFEB1717 );
					}else if(day_number>=tableRow.getI_cycle_days_until_next()-16
							&& day_number < tableRow.getI_cycle_days_until_next()-12){
						view1.setBackgroundColor( 0xFF78B43C );
					}else{
						view1.setBackgroundColor( 0xFFA2A2A2 );
					}
					// A zero width with weight 1 splits the row width equally among all bars; each
					// bar is 15 pixels tall with a 2-pixel gap on its right.
					android.widget.LinearLayout.LayoutParams linear = new android.widget.LinearLayout.LayoutParams(
															                0,
															                15, 1f);
					linear.setMargins(0, 0, 2, 0);
					history.addView(view1 , linear);
				}
			}
			return cyclesView;
		}
	}
}
