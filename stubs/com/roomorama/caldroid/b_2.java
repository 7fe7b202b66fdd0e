// Stand-in for the month-grid calendar's adapter: one cell per date of the grid, each dressed by the
// calendar's cell decorator.
package com.roomorama.caldroid;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import b.a.DateTime;

public class b_2 extends BaseAdapter {

    private final Context context;
    private final int cellLayout;
    private final a_2.b_2 decorator;
    private final HashMap<String, Object> data;
    private final ArrayList<DateTime> dates = new ArrayList<>();
    private DateTime today;
    private int month;
    private boolean hijri;

    b_2(Context context, int cellLayout, a_2.b_2 decorator, HashMap<String, Object> data) {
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
    public final ArrayList<DateTime> a() {
        return dates;
    }

    /** Extra data; "_backgroundForDateTimeMap" maps a grid date to a background resource. */
    public final HashMap<String, Object> b() {
        return data;
    }

    public final DateTime d() {
        return today;
    }

    /** The month shown. */
    public final int e() {
        return month;
    }

    public final boolean f() {
        return hijri;
    }

    public final Resources g() {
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
            decorator.a(this, position, cellView);
        return cellView;
    }
}
