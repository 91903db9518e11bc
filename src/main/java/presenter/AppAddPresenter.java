package presenter;

import com.welvelix.social.main.db.AppDatabase;
import com.welvelix.social.main.ui.activity.AppAddActivity;

import java.util.List;

import model.AppUsageRecord;
import mvp.BasePresenter;

/** Puts the apps picked on the add page on the social page, then closes the add page. */
public class AppAddPresenter extends BasePresenter<AppAddActivity> {
    public void addApps(List<AppUsageRecord> apps) {
        AppAddActivity view = getView();
        if (view == null) {
            return;
        }
        try (AppDatabase database = new AppDatabase(view)) {
            database.addAppRecords(apps);
        }
        view.finish();
    }
}
