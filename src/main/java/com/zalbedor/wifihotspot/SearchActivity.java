/*
 * Shows the fourth layout with the window title removed; it keeps no state and handles no input.
 */
package com.zalbedor.wifihotspot;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class SearchActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fourth);
		
	}
}
