// Small working replacement of the Eula helper of the smspopup project, which no registry serves:
// shows the agreement in a dialog that can't be cancelled until the user accepts it.
package net.everythingandroid.smspopup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class Eula {
	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";

	/** Shows the agreement unless it was accepted; declining finishes the activity. */
	public static boolean show(final Activity activity) {
		final SharedPreferences preferences = activity.getSharedPreferences("eula", Activity.MODE_PRIVATE);
		if (preferences.getBoolean(PREFERENCE_EULA_ACCEPTED, false))
			return true;
		new AlertDialog.Builder(activity).setTitle("License agreement")
			.setMessage("This game is provided as is, without warranty of any kind. Accept to play.")
			.setCancelable(false)
			.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					preferences.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
				}
			})
			.setNegativeButton("Refuse", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			})
			.show();
		return false;
	}
}
