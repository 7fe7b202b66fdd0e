// Replacement for the date4j-style date value: year, month and day are held here (Hijri dates too, whose
// day 30 may not exist in the Gregorian month of the same number); the work is handed on to
// hirondelle.date4j.DateTime, a day past the month's end rolling over into the next month.
package b.a;

import hirondelle.date4j.DateTime;

import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class a_2 {

    private final Integer year;
    private final Integer month;
    private final Integer day;
    /** The full date and time when the value has a time of day (now, forInstant), else null. */
    private final DateTime time;
    /** For a Hijri date made by g.a, the same day in the Gregorian calendar, which names its weekday; else null. */
    DateTime gregorian;

    private a_2(Integer year, Integer month, Integer day, DateTime time) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.time = time;
    }

    public a_2(String text) {
        this(new DateTime(text));
    }

    private a_2(DateTime dt) {
        this(dt.getYear(), dt.getMonth(), dt.getDay(), dt.hasHourMinuteSecond() ? dt : null);
    }

    /** Now. */
    public static a_2 c(TimeZone tz) {
        return new a_2(DateTime.now(tz));
    }

    /** Today, without a time of day. */
    public static a_2 b(TimeZone tz) {
        return new a_2(DateTime.today(tz));
    }

    public static a_2 a(long millis, TimeZone tz) {
        return new a_2(DateTime.forInstant(millis, tz));
    }

    /** A date only; the values are not checked against the Gregorian calendar. */
    public static a_2 a(int year, int month, int day) {
        return new a_2(year, month, day, null);
    }

    private DateTime dt() {
        if (time != null)
            return time;
        return DateTime.forDateOnly(year, month, 1).plusDays(day - 1);
    }

    public Integer a() {
        return year;
    }

    public Integer b() {
        return month;
    }

    public Integer c() {
        return day;
    }

    public a_2 a(int days) {
        return new a_2(dt().plusDays(days));
    }

    public a_2 b(int days) {
        return new a_2(dt().minusDays(days));
    }

    /** Days from this date to other, positive when other is later. */
    public int e(a_2 other) {
        return dt().numDaysFrom(other.dt());
    }

    public long a(TimeZone tz) {
        return dt().getMilliseconds(tz);
    }

    public boolean d(TimeZone tz) {
        return dt().isInTheFuture(tz);
    }

    public String a(String format) {
        return dt().format(held(format));
    }

    public String a(String format, Locale locale) {
        return dt().format(held(weekday(format, locale)), locale);
    }

    /** A Hijri date made by g.a writes the weekday of its Gregorian day. */
    private String weekday(String format, Locale locale) {
        if (gregorian == null || !format.contains("WWWW"))
            return format;
        return format.replace("WWWW", "|" + gregorian.format("WWWW", locale) + "|");
    }

    /** Where the held day is past the Gregorian month's end, the held numbers are written as given. */
    private String held(String format) {
        if (day <= DateTime.forDateOnly(year, month, 1).getNumDaysInMonth())
            return format;
        return format.replace("YYYY", String.format(Locale.ENGLISH, "|%04d|", year))
                .replaceAll("(?<!M)MM(?!M)", String.format(Locale.ENGLISH, "|%02d|", month))
                .replaceAll("(?<!D)DD(?!D)", String.format(Locale.ENGLISH, "|%02d|", day));
    }

    /** Order of the held year, month and day, so that Hijri values compare as Hijri dates. */
    private int order(a_2 other) {
        int c = year.compareTo(other.year);
        if (c == 0)
            c = month.compareTo(other.month);
        if (c == 0)
            c = day.compareTo(other.day);
        return c;
    }

    /** Later day than other. */
    public boolean d(a_2 other) {
        return order(other) > 0;
    }

    /** Earlier day than other. */
    public boolean b(a_2 other) {
        return order(other) < 0;
    }

    /** Same or earlier day than other. */
    public boolean a(a_2 other) {
        return order(other) <= 0;
    }

    /** Same day as other. */
    public boolean c(a_2 other) {
        return order(other) == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof a_2))
            return false;
        a_2 other = (a_2) o;
        return year.equals(other.year) && month.equals(other.month) && day.equals(other.day)
                && Objects.equals(time, other.time);
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, day, time);
    }
}
