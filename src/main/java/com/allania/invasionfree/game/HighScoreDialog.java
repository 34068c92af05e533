/*
 * Asks the player for a name on the UI thread, prefilled with the last name entered. On Ok it
 * keeps that name, adds the score under it and writes the preferences.
 */
package com.allania.invasionfree.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.allania.engine.Game;
import com.allania.invasionfree.GameConstants;
import com.allania.invasionfree.R;
import com.allania.invasionfree.SharedPrefs;

public class HighScoreDialog{

	public void show(final Game game, final int score) {
		// Dialogs must be built on the UI thread, so the work is posted there and show returns at
		// once.
		game.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				final EditText name = new EditText(game);
				name.setText(GameConstants.highScoreName);
				AlertDialog diag = new AlertDialog.Builder(game)
					.setIcon(R.drawable.ic_launcher)
					.setTitle("Enter your name")
					.setView(name)
					.setPositiveButton("Ok",
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            GameConstants.highScoreName = name.getText().toString();
	                            SharedPrefs.addScore(name.getText().toString(), score);
	                            SharedPrefs.write(game);
	                        }
	
	                    }).create();
				// Outside taps can't close the dialog, but the back key still cancels it, and then
				// nothing is stored.
				diag.setCanceledOnTouchOutside(false);
				diag.show();
			}
		});
	}

}
