/*
 * Shows a screen whose content comes from a view binding. The binding is inflated lazily on first
 * access, which happens in onCreate when it becomes the content view, before the setup steps run.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.notification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import xyz.fenvaria.messenger.databinding.ActivityCarBluetoothBubbleBinding

class CarBluetoothBubbleActivity : AppCompatActivity() {

    private val mBinding: ActivityCarBluetoothBubbleBinding by lazy {
        ActivityCarBluetoothBubbleBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)

        initView()
        initData()
    }

    private fun initView() {
    }

    private fun initData() {
    }

}
