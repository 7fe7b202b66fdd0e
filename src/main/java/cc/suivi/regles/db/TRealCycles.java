/*
 * Maps one row of t_realCycles: a recorded cycle with its day count until the next one, its period
 * length and its start day. The start day is kept twice, as a Gregorian Date and as a Hijri date
 * string. The public COLUMN_ constants name the columns for queries elsewhere, and setI_dt_gorge
 * fills both date fields together.
 */
package cc.suivi.regles.db;

import b.a.DateTime;
import b.a.HijriCalendar;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@DatabaseTable(tableName = "t_realCycles")
public class TRealCycles {

	public static final String COLUMN_I_CYCLE = "i_cycle";
	@DatabaseField(columnName = COLUMN_I_CYCLE)
	private int i_cycle_days_until_next;

	public static final String COLUMN_I_DAY_PERIOD = "i_day_period";
	@DatabaseField(columnName = COLUMN_I_DAY_PERIOD)
	private int i_menstraul_day_period;

	public static final String COLUMN_PK_I_ID = "pk_i_id";
	@DatabaseField(columnName = COLUMN_PK_I_ID, generatedId = true)
	private Integer pk_i_id;

	public static final String COLUMN_I_DT_GORGE = "s_dt_gorge";
	/**
	 * DATE_LONG persists the Date as epoch milliseconds in a numeric column.
	 */
	@DatabaseField(columnName = COLUMN_I_DT_GORGE, dataType = DataType.DATE_LONG, format = dateFormat)
	private Date i_dt_gorge;

	private static final String dateFormat = "yyyy-mm-dd";

	public static final String COLUMN_I_DT_HIJRI = "s_dt_hijri";
	@DatabaseField(columnName = COLUMN_I_DT_HIJRI)
	private String i_dt_hijri;

	public Integer getPk_i_id() {
		return pk_i_id;
	}


	public void setPk_i_id(Integer pk_i_id) {
		this.pk_i_id = pk_i_id;
	}


	public Date getI_dt_gorge() {
		return i_dt_gorge;
	}

	/**
	 * Stores the given day at local midnight and derives the Hijri string from the same year,
	 * month and day, so both date columns describe one day; calling setI_dt_hijri alone can make
	 * them disagree.
	 */
	public void setI_dt_gorge(DateTime gorge) {
		Calendar calendar =  Calendar.getInstance();
		// clear() zeroes the hour, minute, second and millisecond fields first, so the stored Date
		// is midnight in the default time zone rather than carrying the current time.
		calendar.clear();
		// the given month is 1-based, Calendar months are 0-based
		calendar.set(gorge.getYear(), gorge.getMonth() - 1, gorge.getDay());
		this.i_dt_gorge = calendar.getTime();

		// fromGregorian is passed the 1-based month unchanged, unlike the Calendar call above.
		DateTime gcal = HijriCalendar.fromGregorian(gorge.getYear(), gorge.getMonth(), gorge.getDay());
		String date_hijri = gcal.format("YYYY-MM-DD",
				Locale.ENGLISH);
		this.setI_dt_hijri(date_hijri);
	}

	public String getI_dt_hijri() {
		return i_dt_hijri;
	}

	public void setI_dt_hijri(String i_dt_hijri) {
		this.i_dt_hijri = i_dt_hijri;
	}

	public int getI_cycle_days_until_next() {
		return i_cycle_days_until_next;
	}

	public void setI_cycle_days_until_next(int i_cycle_days_until_next) {
		this.i_cycle_days_until_next = i_cycle_days_until_next;
	}

	public int getI_menstraul_day_period() {
		return i_menstraul_day_period;
	}

	public void setI_menstraul_day_period(int i_menstraul_day_period) {
		this.i_menstraul_day_period = i_menstraul_day_period;
	}
}
