/*
 * Hosts four activities as tabs in a tab host, with the tab shown chosen through a radio group of
 * four buttons. onCheckedChanged maps a checked button's id to a tab tag and switches the visible
 * tab. The gesture detector turns a horizontal fling on the tab layout into a neighbouring tab
 * index. selectTab then checks the matching button, so a swipe reaches the tab host through the
 * same radio-group listener as a tap. Tab indices 0 to 3 follow the order in which addTabs
 * registers the tabs.
 */
package com.zalbedor.wifihotspot;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.braderia.myhotspotpro.HotspotActivity;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.zalbedor.wifihotspot.setting.Setting;

public class MainTabActivity extends TabActivity implements GestureDetector.OnGestureListener,
	View.OnTouchListener,RadioGroup.OnCheckedChangeListener {
	/**
	 * Receives every touch on the tab layout from onTouch and calls back into this activity's
	 * OnGestureListener methods, of which only onFling acts.
	 */
	GestureDetector gestureDetector;
	private RadioGroup tabGroup;
	private TabHost tabHost;
	private Intent configIntent;
	private Intent controlIntent;
	private TabWidget tabWidget;
	private RadioButton configButton;
	private RadioButton controlButton; 
	private RadioButton moreButton; 
	private RadioButton settingButton; 
	private Intent moreIntent;
	private Intent settingIntent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Initialises the ad SDK before any ad call in this activity, such as showSlider below.
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");

		// Must come before setContentView, because the window rejects feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.maintab);
        StartAppAd.showSlider(this);

        
        tabGroup = (RadioGroup) findViewById(R.id.main_tab);
        // This activity is the listener, so checking any button, by a tap or by selectTab,
        // switches tabs in onCheckedChanged.
        tabGroup.setOnCheckedChangeListener(this);
        
		gestureDetector = new GestureDetector(this);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tablinear);
		linearLayout.setOnTouchListener(this);

		// Make sure long presses are handled correctly.
		linearLayout.setLongClickable(true);
		
		// Order matters: the tabs must exist before tab 0 is made current, and the buttons must be
		// looked up before selectTab dereferences them.
		tabHost = getTabHost();
		addTabs();
		tabWidget = tabHost.getTabWidget();
		initRadioButtons();
		tabHost.setCurrentTab(0);
		// Checks the first radio button so the radio group matches the tab host, which is showing
		// tab 0.
		selectTab(0,true,true);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	private void initRadioButtons() {
		controlButton = (RadioButton) findViewById(R.id.radio_button0);
		configButton = (RadioButton) findViewById(R.id.radio_button1);
		moreButton = (RadioButton) findViewById(R.id.radio_button2);
		settingButton  = (RadioButton) findViewById(R.id.radio_button3);

	}
	
	/**
	 * Maps a tab index to its radio button and checks it, and the radio group's listener then
	 * performs the tab switch. Indices outside 0 to 3 match no case and change nothing.
	 */
	private synchronized void selectTab(int whichTab, boolean animate, boolean overlap) {
		switch (whichTab) {
		case 0:
			controlButton.setChecked(true);
			controlButton.setEnabled(true);
			break;
		case 1:
			configButton.setChecked(true);
			configButton.setEnabled(true);

			break;
		case 2:
			moreButton.setChecked(true);
			moreButton.setEnabled(true);
			break;
		case 3:
			settingButton.setChecked(true);
			settingButton.setEnabled(true);
			break;
		}
	}
	
	/**
	 * Registers the tabs in a fixed order that defines their indices 0 to 3. Each tab gets a tag
	 * used by onCheckedChanged, a label and icon from resources, and an intent whose activity
	 * becomes the tab's content.
	 */
	private void addTabs() {

		controlIntent = new Intent(this, HotspotActivity.class);
		tabHost.addTab(tabHost
				.newTabSpec("iControl")
				.setIndicator(getResources().getString(R.string.main_control),
						getResources().getDrawable(R.drawable.icon_0))
				.setContent(controlIntent));
		configIntent = new Intent(this, NewsActivity.class);
		tabHost.addTab(tabHost
				.newTabSpec("iConfig")
				.setIndicator(getResources().getString(R.string.main_config),
						getResources().getDrawable(R.drawable.icon_1))
				.setContent(configIntent));
		moreIntent = new Intent(this, MoreActivity.class);
		tabHost.addTab(tabHost
				.newTabSpec("iMore")
				.setIndicator(getResources().getString(R.string.main_client),
						getResources().getDrawable(R.drawable.icon_2))
				.setContent(moreIntent));
		settingIntent = new Intent(this, Setting.class);
		tabHost.addTab(tabHost
				.newTabSpec("iSetting")
				.setIndicator(getResources().getString(R.string.main_setting),
						getResources().getDrawable(R.drawable.icon_3))
				.setContent(settingIntent));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id maps to one tag from addTabs; an id with no case leaves the current tab as
		// it is.
		switch (checkedId) {
		case R.id.radio_button0:
			tabHost.setCurrentTabByTag("iControl");
			break;
		case R.id.radio_button1:
			tabHost.setCurrentTabByTag("iConfig");
			break;
		case R.id.radio_button2:
			tabHost.setCurrentTabByTag("iMore");
			break;
		case R.id.radio_button3:
			tabHost.setCurrentTabByTag("iSetting");
			break;
		}
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false makes onTouch return false for the down event, so the layout's
		// long-clickable touch handling is what keeps the rest of the gesture flowing to the
		// detector.
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Counts the tab widget's children, one per added tab, so 4 here.
		int tabcount = tabHost.getTabWidget().getChildCount();
		int curTab = tabHost.getCurrentTab();
		// A finger moving right by more than 20 pixels selects the previous tab, clamped at 0. For
		// example, on tab 0 curTab - 1 is -1, so tab 0 stays.
		if (e2.getX() - e1.getX() > 20 && Math.abs(velocityX) > 0) {
			selectTab(curTab - 1 < 0 ? 0 : curTab - 1, true, true);
			return false;
		} else if (e1.getX() - e2.getX() > 20 && Math.abs(velocityX) > 0) {
			// Moving left selects the next tab. From tab 1 with 4 tabs, 2 is selected. From tab 3,
			// 4 is passed and selectTab matches no case, so the last tab stays.
			selectTab(curTab + 1 > tabcount ? tabcount-1 : curTab + 1, true, true);
			return false;

		}

		// Movements of 20 pixels or less change nothing, and every path returns false, so the
		// fling is never reported as consumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	 public boolean onTouch(View v, MotionEvent event) {
	     // Forwards each touch on the tab layout to the gesture detector and returns whether it
	     // handled the event.
	     return gestureDetector.onTouchEvent(event);
	 }

}
