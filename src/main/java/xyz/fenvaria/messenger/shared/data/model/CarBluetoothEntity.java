package xyz.fenvaria.messenger.shared.data.model;

/**
 * A car's Bluetooth device, by its hardware address, that switches on driving mode.
 */
public class CarBluetoothEntity {

    private long id;
    private String name;
    private String address;

    public CarBluetoothEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
