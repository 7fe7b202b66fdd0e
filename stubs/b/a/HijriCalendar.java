// Replacement for the Hijri <-> Gregorian converter: hands on to java.time.chrono.HijrahDate (Umm al-Qura).
package b.a;

import java.time.LocalDate;
import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;

public final class HijriCalendar {

    private HijriCalendar() {
    }

    /** Gregorian year, month, day to the Hijri date, held as its year, month and day. */
    public static DateTime fromGregorian(int year, int month, int day) {
        HijrahDate h = HijrahDate.from(LocalDate.of(year, month, day));
        DateTime hijri = DateTime.forDateOnly(h.get(ChronoField.YEAR), h.get(ChronoField.MONTH_OF_YEAR), h.get(ChronoField.DAY_OF_MONTH));
        hijri.gregorian = hirondelle.date4j.DateTime.forDateOnly(year, month, day);
        return hijri;
    }

    /** Hijri year, month, day to the Gregorian date. */
    public static DateTime toGregorian(int year, int month, int day) {
        LocalDate d = LocalDate.from(HijrahChronology.INSTANCE.date(year, month, day));
        return DateTime.forDateOnly(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    /** Number of days in the Hijri month. */
    public static int daysInMonth(int year, int month) {
        return HijrahChronology.INSTANCE.date(year, month, 1).lengthOfMonth();
    }
}
