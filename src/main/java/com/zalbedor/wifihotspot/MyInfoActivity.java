/*
 * Shows the third layout with no title bar, requesting that window feature before setting the
 * content view.
 */
package com.zalbedor.wifihotspot;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class MyInfoActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.third);
	}

  }
