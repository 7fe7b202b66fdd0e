/*
 * Concrete application that fills prefs and dateInfoDao before calling super.onCreate, because
 * DataApplication.onCreate reads prefs and builds the emoji map from the DAO.
 */
package cc.suivi.regles.app;

import android.util.Log;

import cc.suivi.regles.db.DataBaseHelper;
import cc.suivi.regles.db.TDateInfoModel;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class MainApplication_ extends DataApplication {
	private static DataApplication instance;

	private DataBaseHelper dbHelper;

	@Override
	public final void onCreate() {
		MainApplication_.instance = this;
		prefs = new MyPrefs_(this);
		dbHelper = OpenHelperManager.getHelper(this, DataBaseHelper.class);
		try {
			dateInfoDao = dbHelper.getDao(TDateInfoModel.class);
		} catch (SQLException e) {
			// The DAO then stays null, and startup continues regardless.
			Log.e("MainApplication_", "Could not create DAO dateInfoDao", e);
		}
		super.onCreate();
	}
}
