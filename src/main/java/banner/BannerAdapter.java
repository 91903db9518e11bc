/*
 * Binds each banner page: the adapter supplies one item layout, and for every page the library
 * binds it puts the data's picture resource in the image view and its title resource in the text
 * view.
 */
package banner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelix.ui.view.ProLicenseBannerType;
import com.zhpan.bannerview.BaseBannerAdapter;

import xyz.fenvaria.messenger.R;

/**
 * Pages of the Pro screens' banner: the benefit's picture and title.
 */
public final class BannerAdapter extends BaseBannerAdapter<ProLicenseBannerType> {
    @Override
    protected int getLayoutId() {
        return R.layout.item_pro_license_banner;
    }

    @Override
    protected void bindData(View itemView, ProLicenseBannerType data, int position) {
        ImageView image = itemView.findViewById(R.id.iv_pro_license_banner);
        TextView title = itemView.findViewById(R.id.tv_pro_license_banner);
        image.setImageResource(data.imageRes);
        title.setText(data.titleRes);
    }
}
