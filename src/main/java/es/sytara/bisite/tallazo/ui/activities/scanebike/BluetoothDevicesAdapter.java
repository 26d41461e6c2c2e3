/*
 * Lists Bluetooth devices in a RecyclerView and reports a tapped row's device to a listener. The
 * adapter itself is the click listener of every row. onBindViewHolder stores each row's device as
 * the view tag, and onClick reads it back. The device list is held by reference. add, addAtEnd and
 * remove change it and notify the matching position, while setDevices swaps it with no
 * notification.
 */
package es.sytara.bisite.tallazo.ui.activities.scanebike;

import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import es.sytara.bisite.tallazo.R;

import java.util.List;

public class BluetoothDevicesAdapter extends RecyclerView.Adapter<BluetoothDevicesAdapter.ViewHolder> implements View.OnClickListener {

    private List<BluetoothDevice> devices;
    /**
     * When null, setImageResource is never called, so each row keeps the icon from its layout.
     */
    private Integer iconDrawable;
    private OnRecyclerViewItemClickListener<BluetoothDevice> itemClickListener;

    public BluetoothDevicesAdapter(List<BluetoothDevice> items, OnRecyclerViewItemClickListener<BluetoothDevice> itemClickListener, Integer iconDrawable) {
        this.devices = items;
        this.itemClickListener = itemClickListener;
        this.iconDrawable = iconDrawable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bluetooth_device_adapter_row, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BluetoothDevice item = devices.get(position);

        // Set on every bind, so a recycled row carries the device now shown in it when it is
        // clicked.
        holder.itemView.setTag(item);
        // Blank or missing addresses and names show placeholder strings instead of empty text.
        if (item.getAddress() != null && !item.getAddress().isEmpty()) {
            holder.macAddress.setText(item.getAddress());
        } else {
            holder.macAddress.setText(holder.itemView.getContext().getString(R.string.no_value));
        }

        if (item.getName() != null && !item.getName().isEmpty()) {
            holder.name.setText(item.getName());
        } else {
            holder.name.setText(holder.itemView.getContext().getString(R.string.unknown));
        }

        if (this.iconDrawable != null) {
            holder.imageViewRowIcon.setImageResource(this.iconDrawable);
        }

        // Even positions slide left to right and odd positions right to left; for example, rows 0
        // and 2 enter from the left and row 1 from the right. The animation replays on every bind,
        // including rebinds while scrolling.
        Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(),
                (position % 2 == 0 ? R.anim.slide_left_to_right : R.anim.slide_right_to_left));
        holder.itemView.startAnimation(animation);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public void onClick(View view) {
        // Without a listener, taps are ignored.
        if (this.itemClickListener != null) {
            BluetoothDevice model = (BluetoothDevice) view.getTag();
            this.itemClickListener.onItemClick(view, model);
        }
    }

    /**
     * The position must be between 0 and the current size, and the list must allow insertion.
     */
    public void add(BluetoothDevice item, int position) {
        this.devices.add(position, item);
        notifyItemInserted(position);
    }

    public void addAtEnd(BluetoothDevice item) {
        this.devices.add(item);
        // After appending, the new item sits at size minus one; for example, with three devices
        // already listed, it is at index 3.
        notifyItemInserted(devices.size() - 1);
    }

    /**
     * The index comes from indexOf, so the first element equal to the item is the one removed.
     */
    public void remove(BluetoothDevice item) {
        int position = devices.indexOf(item);
        devices.remove(position);
        notifyItemRemoved(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView macAddress;
        public ImageView imageViewRowIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            macAddress = (TextView) itemView.findViewById(R.id.macAddress);
            imageViewRowIcon = (ImageView) itemView.findViewById(R.id.imageViewRowIcon);

        }

    }

    public List<BluetoothDevice> getDevices() {
        return devices;
    }

    /**
     * The RecyclerView keeps showing the old rows until a separate notify call is made.
     */
    public void setDevices(List<BluetoothDevice> devices) {
        this.devices = devices;
    }



}
