/*
 * Maps one row of the t_dateinfo table, which holds what was logged for a single day: an epoch
 * value, the day as a string, and free-text fields such as temperature, weight, food, note and id
 * lists. The static helpers take an ORMLite Dao from the caller and find, list or delete rows.
 * They use the s_date string as the lookup key rather than the generated id. SQL errors are
 * printed and swallowed, so callers see null, an empty list or no effect instead of an exception.
 */
package cc.suivi.regles.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

@DatabaseTable(tableName = "t_dateinfo")
public class TDateInfoModel {

	/**
	 * Left null on a new object so ORMLite assigns the generated id when the row is created.
	 */
	@DatabaseField(columnName = "pk_i_id", generatedId = true)
	private Integer pk_i_id;


	@DatabaseField(columnName = "l_date")
	private long l_date;

	public long getL_date() {
		return l_date;
	}

	public void setL_date(long l_date) {
		this.l_date = l_date;
	}

	/**
	 * Compared by exact string equality in getDate and delete, so every writer must format the day
	 * identically for lookups to match.
	 */
	@DatabaseField(columnName = "s_date")
	private String s_date;


	@DatabaseField(columnName = "s_emojeId")
	private String s_emojeId;

	@DatabaseField(columnName = "s_tempreture")
	private String s_tempreture;

	@DatabaseField(columnName = "s_modes")
	private String s_modesIds;

	public Integer getPk_i_id() {
		return pk_i_id;
	}

	public void setPk_i_id(Integer pk_i_id) {
		this.pk_i_id = pk_i_id;
	}

	public String getS_date() {
		return s_date;
	}

	public void setS_date(String s_date) {
		this.s_date = s_date;
	}

	public String getS_emojeId() {
		return s_emojeId;
	}

	public void setS_emojeId(String s_emojeId) {
		this.s_emojeId = s_emojeId;
	}

	public String getS_tempreture() {
		return s_tempreture;
	}

	public void setS_tempreture(String s_tempreture) {
		this.s_tempreture = s_tempreture;
	}

	public String getS_weight() {
		return s_weight;
	}

	public void setS_weight(String s_weight) {
		this.s_weight = s_weight;
	}

	public String getS_food() {
		return s_food;
	}

	public void setS_food(String s_food) {
		this.s_food = s_food;
	}

	public String getS_note() {
		return s_note;
	}

	public void setS_note(String s_note) {
		this.s_note = s_note;
	}

	public String getS_modesIds() {
		return s_modesIds;
	}

	public void setS_modesIds(String s_modesIds) {
		this.s_modesIds = s_modesIds;
	}

	public String getS_symphosis() {
		return s_symphosis;
	}

	public void setS_symphosis(String s_symphosis) {
		this.s_symphosis = s_symphosis;
	}

	@DatabaseField(columnName = "s_weight")
	private String s_weight;


	@DatabaseField(columnName = "s_food")
	private String s_food;


	@DatabaseField(columnName = "s_note")
	private String s_note;


	@DatabaseField(columnName = "s_symphosis")
	private String s_symphosis;

	private static final String dateFormat = "yyyy-mm-dd";

	/**
	 * Returns the first row whose s_date equals the argument, or null when none matches or the
	 * query fails; if several rows share a day only one is returned, with no ordering applied.
	 */
	public static TDateInfoModel getDate(Dao<TDateInfoModel, Integer> dao, String s_date){


		QueryBuilder<TDateInfoModel, Integer> queryBuilder = dao.queryBuilder();


		TDateInfoModel list = null;
		try {
			list = queryBuilder.where().eq("s_date", s_date).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	public static List<TDateInfoModel> getAllData(Dao<TDateInfoModel, Integer> dao){
		List<TDateInfoModel> list = new LinkedList<>();

		QueryBuilder<TDateInfoModel, Integer> queryBuilder = dao.queryBuilder();
		try {
			// The LinkedList created above is what callers get only when this query throws.
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	public static void delete(Dao<TDateInfoModel, Integer> dao, String s_dat){
		DeleteBuilder<TDateInfoModel, Integer> deleteBuilder = dao.deleteBuilder();
		try {
			// Removes every row with the given s_date, not just one; an unmatched value deletes
			// nothing.
			deleteBuilder.where().eq("s_date", s_dat);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
}
