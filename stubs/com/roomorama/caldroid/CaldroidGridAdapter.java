// Stand-in for the month-grid calendar's adapter: one cell per date of the grid, each dressed by the
// calendar's cell decorator.
package com.roomorama.caldroid;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import b.a.DateTime;

import java.util.ArrayList;
import java.util.HashMap;

public class CaldroidGridAdapter extends BaseAdapter {

    private final Context context;
    private final int cellLayout;
    private final CaldroidFragment.CellDecorator decorator;
    private final HashMap<String, Object> data;
    private final ArrayList<DateTime> dates = new ArrayList<>();
    private DateTime today;
    private int month;
    private boolean hijri;

    CaldroidGridAdapter(Context context, int cellLayout, CaldroidFragment.CellDecorator decorator, HashMap<String, Object> data) {
        this.context = context;
        this.cellLayout = cellLayout;
        this.decorator = decorator;
        this.data = data;
    }

    /** Shows a new month: its grid dates, today and whether the numbers are Hijri. */
    final void set(ArrayList<DateTime> dates, DateTime today, int month, boolean hijri) {
        this.dates.clear();
        this.dates.addAll(dates);
        this.today = today;
        this.month = month;
        this.hijri = hijri;
        notifyDataSetChanged();
    }

    /** The dates of the grid, cell by cell. */
    public final ArrayList<DateTime> getDatetimeList() {
        return dates;
    }

    /** Extra data; "_backgroundForDateTimeMap" maps a grid date to a background resource. */
    public final HashMap<String, Object> getCaldroidData() {
        return data;
    }

    public final DateTime getToday() {
        return today;
    }

    /** The month shown. */
    public final int getMonth() {
        return month;
    }

    public final boolean isHijri() {
        return hijri;
    }

    public final Resources getResources() {
        return context.getResources();
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellView = convertView;
        if (cellView == null)
            cellView = LayoutInflater.from(context).inflate(cellLayout, parent, false);
        if (decorator != null)
            decorator.decorate(this, position, cellView);
        return cellView;
    }
}
