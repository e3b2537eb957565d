/*
 * Starts the container activity through an explicit intent, then runs the base onCreate.
 */
package taltemex.cont.kambu_movie_eng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class start extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			Intent i = new Intent(getApplicationContext(), container.class);
			startActivity(i);
		super.onCreate(savedInstanceState);
	}
}
