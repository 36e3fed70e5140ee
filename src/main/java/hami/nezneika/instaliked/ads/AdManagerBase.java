package hami.nezneika.instaliked.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Shared state for the interstitial managers; adState uses the codes listed below.
 */
public  abstract class AdManagerBase extends Application{
	
	
		protected Context appContext;
		protected Activity currentActivity;
		
		/*
		 * -1 : not requested yet;
		 * 0 : requested, not loaded
		 * 1: loaded
		 * 2: displayed or closed
		 * -2: load-failed
		 */

		protected int adState = -1;
}
