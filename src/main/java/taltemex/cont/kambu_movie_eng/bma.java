/*
 * Calls Wifi_Control.Save(1, this) on finish and on destroy, before the BMA5 base handling.
 */
package taltemex.cont.kambu_movie_eng;

import LORLEVIO.Util.Wifi_Control;

import Bluepin.lib.BMA5;

public class bma extends BMA5 
{
	@Override
	public void finish() {
		Wifi_Control.Save(1, this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		Wifi_Control.Save(1, this);
		super.onDestroy();
	}
}
