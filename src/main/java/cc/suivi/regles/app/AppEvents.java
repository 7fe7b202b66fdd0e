/*
 * Empty marker classes posted on EventBus; subscribers match on type alone.
 */
package cc.suivi.regles.app;

public final class AppEvents {

	public static final class ResetEvent {

	}
	public static final class RefreshEvent {

	}
    public static final class FinishActivityEvent {

    }



}
