/*
 * Shows the saved car Bluetooth devices as rows with a car icon, a remove button, and the device
 * name over its address; the address stands in for the title when the name is null. setDevices
 * replaces the whole list. A tap on a row's button goes to onItemViewClick, which hands that row's
 * device to the listener given at construction; the adapter itself removes nothing.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.autoreply.ActionClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.RowViewHolder;
import xyz.fenvaria.messenger.shared.data.model.CarBluetoothEntity;

/**
 * The car Bluetooth devices that switch on driving mode: name and address, with a remove icon.
 */
public class CarBluetoothAdapter extends RecyclerView.Adapter<CarBluetoothAdapter.CarBluetoothViewHolder> {

    public interface OnCarBluetoothRemoveListener {
        void onRemoveCarBluetooth(CarBluetoothEntity entity);
    }

    private final List<CarBluetoothEntity> mDevices = new ArrayList<>();
    private final OnCarBluetoothRemoveListener mListener;

    public CarBluetoothAdapter(OnCarBluetoothRemoveListener listener) {
        mListener = listener;
    }

    public void setDevices(List<CarBluetoothEntity> devices) {
        mDevices.clear();
        // The devices are copied into the adapter's own list, so the caller's list can change
        // later without affecting what is shown.
        mDevices.addAll(devices);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CarBluetoothViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CarBluetoothViewHolder holder = new CarBluetoothViewHolder(RowViewHolder.inflate(parent));
        // The icon and the button are the same on every row, so they are set once per holder
        // instead of in each bind.
        holder.icon.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(R.drawable.ic_vector_car_bluetooth_unknown);
        holder.action.setVisibility(View.VISIBLE);
        // Type 5 of the action listener routes the remove icon to onItemViewClick.
        holder.action.setOnClickListener(new ActionClickListener(holder, this, 5));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CarBluetoothViewHolder holder, int position) {
        CarBluetoothEntity device = mDevices.get(position);
        holder.title.setText(device.getName() == null ? device.getAddress() : device.getName());
        holder.setSubtitle(device.getAddress());
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    public static void onItemViewClick(CarBluetoothViewHolder holder, CarBluetoothAdapter adapter, View view) {
        int position = holder.getBindingAdapterPosition();
        // The range check drops taps on rows with no position, or on rows left over after
        // setDevices shrank the list.
        if (position >= 0 && position < adapter.mDevices.size() && adapter.mListener != null) {
            adapter.mListener.onRemoveCarBluetooth(adapter.mDevices.get(position));
        }
    }

    public static class CarBluetoothViewHolder extends RowViewHolder {
        public CarBluetoothViewHolder(View itemView) {
            super(itemView);
        }
    }
}
