package toggles;

import android.widget.CompoundButton;

import com.welvelix.license.business.model.SkuSelection;
import com.welvelix.ui.activity.ProPromotionActivity;

import java.util.List;

import app.license.billing.Sku;

/**
 * The promotion page's free-trial switch (kind 1): turning it on selects the plan with the free
 * trial, turning it off the plan without one, and the page shows that plan's price.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ProPromotionActivity activity;
    public final int kind;

    public CheckedChangeListener(ProPromotionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        List<Sku> skuList = activity.skuList;
        if (skuList == null) {
            return;
        }
        for (int i = 0; i < skuList.size(); i++) {
            if (skuList.get(i).isIntroOffer() == isChecked) {
                if (skuList.get(i) != activity.selectedSku) {
                    activity.showIabItems(skuList, new SkuSelection(i));
                }
                return;
            }
        }
    }
}
