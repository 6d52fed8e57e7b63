/*
 * A preference row that shows its drawable in the myicon ImageView of its own iconpeference widget
 * layout. The drawable starts as bubble_icon. setIcon replaces it and calls notifyChanged so the
 * row is bound again, and onBindView copies the current drawable into the view on every bind.
 */
package com.zalbedor.wifihotspot.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalbedor.wifihotspot.R;

public class IconListPreference extends Preference {

	private Drawable icon;

	public IconListPreference(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is not passed on; the two-argument super constructor is used.
		super(context, attrs);
		setWidgetLayoutResource(R.layout.iconpeference);
		this.icon = context.getResources().getDrawable(R.drawable.bubble_icon);
	}

	public IconListPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.myicon);
        if(imageView != null && icon != null) {
                imageView.setImageDrawable(icon);
        }
  }

	@Override
	public void setIcon(Drawable icon) {
		// Only a different drawable (compared with equals) or a change to null triggers
		// notifyChanged, so setting the same drawable again does not rebind the row.
		if ((icon == null && this.icon != null)
				|| (icon != null && !icon.equals(this.icon))) {
			this.icon = icon;
			notifyChanged();
		}
	}

	@Override
	public void setIcon(int iconResId) {
		// A request for R.drawable.icon is ignored and the current drawable kept; any other id is
		// loaded and rebinds the row.
		if (R.drawable.icon != iconResId) {
			this.icon = getContext().getResources().getDrawable(iconResId);
			notifyChanged();
		}
	}

	@Override
	public Drawable getIcon() {
		return this.icon;
	}

}
