/*
 * Builds the concrete CycleManager that the static cycle methods use, filling the inherited
 * cycleDao with an OrmLite DAO for TRealCycles taken from the shared database helper.
 */
package cc.suivi.regles.calendar;

import android.content.Context;
import android.util.Log;

import cc.suivi.regles.db.DataBaseHelper;
import cc.suivi.regles.db.TRealCycles;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class CycleController extends CycleManager {
    private Context context;
    private DataBaseHelper dataBaseHelper;

    private CycleController(Context context) {
        super();
        this.context = context;
        this.dataBaseHelper = OpenHelperManager
                .getHelper(this.context, DataBaseHelper.class);
        try {
            this.cycleDao = this.dataBaseHelper
                    .getDao(TRealCycles.class);
        } catch (SQLException e) {
            // A failed DAO lookup is only logged, so construction still succeeds and cycleDao is
            // left unset.
            Log.e("CycleController_", "Could not create DAO " + "cycleDao", e);

        }
    }

    public static CycleController create(Context context) {
        CycleController dao = new CycleController(context);
        return dao;
    }

}
