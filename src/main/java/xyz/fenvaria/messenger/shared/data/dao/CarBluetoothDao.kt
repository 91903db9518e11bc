/*
 * Stores, looks up, lists and deletes car Bluetooth devices in one table of the app's SQLite
 * database. Rows become CarBluetoothEntity objects by column position. Each method runs its own
 * query or write, and this object keeps no state between calls.
 */
package xyz.fenvaria.messenger.shared.data.dao

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import xyz.fenvaria.messenger.shared.data.DatabaseSQLiteHelper
import xyz.fenvaria.messenger.shared.data.model.CarBluetoothEntity

/** The car Bluetooth devices that switch on driving mode, in the app's database. */
object CarBluetoothDao {

    /**
     * Fetched afresh on each call through the helper's getInstance, so this object holds no
     * database handle.
     */
    private fun database(context: Context): SQLiteDatabase =
        DatabaseSQLiteHelper.getInstance(context).writableDatabase

    /** Stores the device (replacing one with the same address); returns its row id, -1 on failure. */
    fun insertCarBluetooth(context: Context, name: String, address: String): Long {
        val values = ContentValues().apply {
            put("name", name)
            put("address", address)
        }
        return database(context).insertWithOnConflict(DatabaseSQLiteHelper.TABLE_CAR_BLUETOOTH, null, values,
            SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun getCarBluetoothByAddress(context: Context, address: String): CarBluetoothEntity? {
        // The limit argument caps the query at one row. When no row matches, moveToFirst fails and
        // null is returned, and use closes the cursor either way.
        database(context).query(DatabaseSQLiteHelper.TABLE_CAR_BLUETOOTH, arrayOf("_id", "name", "address"),
            "address = ?", arrayOf(address), null, null, null, "1").use { cursor ->
            if (!cursor.moveToFirst()) return null
            return CarBluetoothEntity().apply {
                // Columns are read by index, so they must stay in the projection's order: _id,
                // name, address.
                id = cursor.getLong(0)
                name = cursor.getString(1)
                // The this. is needed because, inside apply, a bare address would name the
                // function's parameter, which can't be reassigned.
                this.address = cursor.getString(2)
            }
        }
    }

    /** All the car devices, by name. */
    fun getAllCarBluetooth(context: Context): List<CarBluetoothEntity> {
        val list = ArrayList<CarBluetoothEntity>()
        // Sorted case-insensitively, so "audi" lists before "BMW". An empty table gives an empty
        // list.
        database(context).query(DatabaseSQLiteHelper.TABLE_CAR_BLUETOOTH, arrayOf("_id", "name", "address"),
            null, null, null, null, "name COLLATE NOCASE").use { cursor ->
            while (cursor.moveToNext()) {
                list.add(CarBluetoothEntity().apply {
                    id = cursor.getLong(0)
                    name = cursor.getString(1)
                    address = cursor.getString(2)
                })
            }
        }
        return list
    }

    /** Forgets the car device; returns the number of rows removed. */
    fun deleteCarBluetooth(context: Context, id: Long): Int =
        database(context).delete(DatabaseSQLiteHelper.TABLE_CAR_BLUETOOTH, "_id = ?", arrayOf(id.toString()))
}
