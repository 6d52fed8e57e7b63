/*
 * Binds a list of ClientDevice objects to rows of the client_view_item layout: an online or
 * offline icon, the hostname, and the IP and MAC, each prefixed with a localized label. getView
 * reuses recycled row views through a ViewHolder kept in the view's tag, so the findViewById
 * lookups run only when a row is first inflated.
 */
package com.zalbedor.wifihotspot.clients;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbedor.wifihotspot.R;

import java.util.ArrayList;
import java.util.List;

public class ClientAdapter extends BaseAdapter {

	static class ViewHolder {
		View layoutItem;
		ImageView statusIcon;
		TextView deviceName;
		TextView ipText;
		TextView macText;
	}

	private List<ClientDevice> clients = new ArrayList<ClientDevice>();
	private Context context = null;

	public ClientAdapter(Context c) {
		this.context = c;
	}

	/**
	 * Keeps the caller's list by reference; the list view shows the change only after
	 * notifyDataSetChanged is called.
	 */
	public void setClients(List<ClientDevice> clients) {
		this.clients = clients;
	}

	@Override
	public int getCount() {
		return clients.size();
	}

	@Override
	public Object getItem(int position) {
		return clients.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final ClientDevice client = clients.get(position);

		// Inflated with attachToRoot false so that the parent's layout parameters apply while the
		// list view adds the row itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.client_view_item, parent, false);
			holder = new ViewHolder();
			holder.layoutItem = convertView.findViewById(R.id.layout_item);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.client_line);
			holder.ipText = (TextView) convertView
					.findViewById(R.id.ipaddress);
			holder.deviceName = (TextView) convertView
					.findViewById(R.id.connected_devicesname);
			holder.macText = (TextView) convertView
					.findViewById(R.id.macaddress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (client.isOnline())
			holder.statusIcon.setImageResource(R.drawable.client_online);
		else
			holder.statusIcon.setImageResource(R.drawable.client_offline);
		
		String ipLabel = context.getResources().getString(R.string.ipaddress);
		holder.ipText.setText(ipLabel + ": " + client.getIp());
		holder.deviceName.setText(client.getHostname());
		String macLabel = context.getResources().getString(R.string.macaddress);
		holder.macText.setText(macLabel + ": " + client.getMac());

		return convertView;
	}

}
