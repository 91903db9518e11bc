package com.welvelix.ui.view;

import xyz.fenvaria.messenger.R;

/**
 * The pages of the Pro screens' banner: one page per Pro benefit, with its picture and title.
 */
public enum ProLicenseBannerType {
    NO_ADS(R.drawable.img_pro_banner_no_ads, R.string.pro_banner_no_ads);

    public final int imageRes;
    public final int titleRes;

    ProLicenseBannerType(int imageRes, int titleRes) {
        this.imageRes = imageRes;
        this.titleRes = titleRes;
    }
}
